package com.peldevel.rubyreceptionists.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.peldevel.rubyreceptionists.database.daos.StatusDao;
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity;
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity;
import com.peldevel.rubyreceptionists.database.entities.StatusEntity;
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository;
import com.peldevel.rubyreceptionists.database.repositories.RubyContactsRepository;
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import kotlinx.coroutines.GlobalScope;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {
    private AppDatabase db;

    @Before
    public void openDatabase() {
        // The app's own way in: the process-wide instance on the real schema (version 5).
        db = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication(), GlobalScope.INSTANCE);
        db.clearAllTables();
    }

    private static RubyContact contact(int id, String first, String company, String... phones) {
        return new RubyContact(id, first, "Lee", company, Arrays.asList(phones), false, false);
    }

    @Test
    public void savedContactRoundTripsWithItsPhones() {
        RubyContactsRepository contacts = new RubyContactsRepository(db.getRubyContactsDao(), db.getRubyContactPhoneDao());
        contacts.addRubyContact(contact(7, "Zoe", "Acme", "5035551234", "5035559876"));
        contacts.addRubyContact(contact(8, "ann", null, "2065550000"));
        // Saving the same id again replaces the contact and its phones.
        contacts.addRubyContact(contact(7, "Zoe", "Acme Inc", "5035551234"));

        List<RubyContact> all = contacts.getAllRubyContacts();
        assertEquals(2, all.size());
        assertEquals("Acme Inc", contacts.getFullRubyContact(7).getCompanyName());
        assertEquals(Collections.singletonList("5035551234"), contacts.getFullRubyContact(7).getPhones());
        assertEquals("Zoe Lee", contacts.getRubyContactByPhone("5035551234").getFullName());
        assertNull(contacts.getRubyContactByPhone("5035559876"));

        contacts.removeRubyContact(7);
        assertNull(contacts.getFullRubyContact(7));
        assertEquals(Collections.singletonList("2065550000"), contacts.getAllRubyContacts().get(0).getPhones());
    }

    @Test
    public void blockedCallerRoundTripsAndBlockRulesHold() {
        BlockedCallerRepository blocked = new BlockedCallerRepository(db.getBlockedCallerDao());
        blocked.addBlockedCaller(new BlockedCallerEntity(null, "5035551234", "Spam", null));
        BlockedCallerEntity saved = blocked.getBlockedCallerByPhoneNumber("5035551234");
        assertEquals("Spam", saved.getBlockedName());
        assertEquals(Collections.singletonList("5035551234"), blocked.getAllBlockedCallerDigits());

        List<SpoofingLinesEntity> lines = Collections.singletonList(
                new SpoofingLinesEntity(1, "Acme", "(503) 555-0000", "Acme", true, true));
        assertTrue(blocked.isValidPhoneNumberToBlock("2065551234", lines));
        assertFalse(blocked.isValidPhoneNumberToBlock("5035550000", lines));
        assertFalse(blocked.isValidPhoneNumberToBlock("911", lines));

        blocked.removeBlockedCallerById(saved.getBlockedNumbersId());
        assertTrue(blocked.getAllWelteZa().isEmpty());
    }

    private static StatusEntity status(long id, boolean shortcut, Long start) {
        return new StatusEntity(id, "s" + id, true, shortcut, null, start == null ? null : new Date(start), null, 0, null, null, null, null);
    }

    @Test
    public void statusQueriesSeparateShortcutsFromCurrentAndScheduled() {
        long now = new Date().getTime();
        StatusDao dao = db.getStatusDao();
        dao.insert(status(1, true, null));
        dao.insert(status(2, false, now - 60_000));
        dao.insert(status(3, false, now + 3_600_000));

        assertEquals(1L, (long) dao.getShortcuts().get(0).getStatusId());
        assertEquals(2, dao.getAllStatuses().size());
        assertEquals(2L, (long) dao.getCurrentStatus(now).getStatusId());
        assertEquals(3L, (long) dao.getScheduledStatuses(now).get(0).getStatusId());
    }
}
