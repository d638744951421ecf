package com.peldevel.rubyreceptionists.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldevel.rubyreceptionists.RubyApplication;
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity;
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity;
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository;
import com.peldevel.rubyreceptionists.database.repositories.RubyContactsRepository;
import com.peldevel.rubyreceptionists.database.repositories.StatusLocalRepository;
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewReachAt;
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewStatusList;
import com.peldevel.rubyreceptionists.models.models.responsemodels.RubyContact;
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import kotlinx.coroutines.GlobalScope;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private RubyApplication app;

    @Before
    public void openDatabase() {
        // The repositories the screens use, over the one database the application opens.
        app = RubyApplication.getApplication();
        AppDatabase.Companion.getInstance(app, GlobalScope.INSTANCE).clearAllTables();
    }

    private static RubyContact contact(int id, String first, String company, String... phones) {
        return new RubyContact(id, first, "Lee", company, Arrays.asList(phones), false, false);
    }

    @Test
    public void savedContactRoundTripsWithItsPhones() {
        RubyContactsRepository contacts = app.getRubyContactsRepository();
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
        BlockedCallerRepository blocked = app.getBlockedCallerRepository();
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
        assertTrue(blocked.getAllBlockedCallers().isEmpty());
    }

    private static Status status(long id, boolean template, Long start) {
        List<NewReachAt> reachAt = Collections.singletonList(new NewReachAt("Cell", "1-503-555-1234"));
        return new Status(id, "s" + id, true, template, 1, 2, null, "memo", null,
                start == null ? null : new Date(start), null, 0, reachAt, null);
    }

    @Test
    public void homePageStatusQueriesSeparateTemplatesFromCurrentAndScheduled() {
        long now = new Date().getTime();
        StatusLocalRepository statuses = app.getStatusRepository();
        assertTrue(statuses.getStatusShortcuts().getValue().isEmpty());
        statuses.addAllStatuses(new NewStatusList(
                Arrays.asList(status(2, false, now - 60_000), status(3, false, now + 3_600_000)),
                Collections.singletonList(status(1, true, null)), Collections.emptyList()));

        Status current = statuses.getCurrentStatus();
        assertEquals(Long.valueOf(2), current.getId());
        assertEquals("(503) 555-1234", current.getReachAtList().get(0).getValue());
        assertEquals(Long.valueOf(1), statuses.getStatusShortcuts().getValue().get(0).getId());
        assertEquals(2, statuses.getAllStatuses().getValue().size());
    }
}
