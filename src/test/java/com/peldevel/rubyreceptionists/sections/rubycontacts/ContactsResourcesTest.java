package com.peldevel.rubyreceptionists.sections.rubycontacts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.peldevel.rubyreceptionists.R;
import com.peldevel.rubyreceptionists.customcontrols.RubyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.contacts.ContactSectionAdapter;
import app.ui.contacts.DeviceContact;

/** The contacts screens' layouts (view types the code casts to), DeviceContact and the list pieces in the build. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ContactsResourcesTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void layoutsInflateWithTheViewTypesTheCodeCasts() {
        View list = inflater.inflate(R.layout.fragment_saved_callers, null);
        SwipeRefreshLayout swipe = list.findViewById(R.id.saved_callers_swipe_layout);
        RecyclerView callers = list.findViewById(R.id.callers_list);
        LinearLayout header = list.findViewById(R.id.deleteHeader);
        CheckBox selectAll = list.findViewById(R.id.selectAllButton);
        ImageButton add = list.findViewById(R.id.add_saved_caller_button);
        ((RubyButton) list.findViewById(R.id.import_contacts_button)).setButtonText("Import Contacts");
        View search = inflater.inflate(R.layout.fragment_localcontact_list, null);
        EditText field = search.findViewById(R.id.searchField);
        ((RubyButton) search.findViewById(R.id.searchDeviceContactsButton)).setButtonText("Search Device Contacts");
        View importing = inflater.inflate(R.layout.fragment_import_contacts, null);
        CheckBox all = importing.findViewById(R.id.selectAllCheckbox);
        ((RubyButton) importing.findViewById(R.id.importButton)).setButtonText("Import");
        View detail = inflater.inflate(R.layout.fragment_ruby_contact_detail, null);
        ListView phones = detail.findViewById(R.id.ruby_contact_phone_listview);
        ((RubyButton) detail.findViewById(R.id.add_to_ruby_contacts)).setButtonText("Save");
        TextView title = detail.findViewById(R.id.title);
        ImageButton call = inflater.inflate(R.layout.ruby_contact_phone_row, null).findViewById(R.id.contacts_call_button);
        View edit = inflater.inflate(R.layout.fragment_edit_saved_caller, null);
        RelativeLayout addPhone = edit.findViewById(R.id.listitem_layout);
        ((RubyButton) edit.findViewById(R.id.saveCallerBtn)).setButtonText("Save");
        RelativeLayout verification = inflater.inflate(R.layout.spoofing_states, null).findViewById(R.id.verificationView);
        CheckBox select = inflater.inflate(R.layout.ruby_contact_list_item, null).findViewById(R.id.selectButton);
        CheckBox tick = inflater.inflate(R.layout.import_contacts_row, null).findViewById(R.id.checkbox);
    }

    @Test
    public void orderedListReportsRowsAddedAndRemoved() {
        OrderedList phones = ((View) inflater.inflate(R.layout.fragment_edit_saved_caller, null)).findViewById(R.id.phone_list);
        int[] seen = new int[3];
        phones.setListener(new OrderedList.ItemListener() {
            @Override public void onItemRemoved(int position, int itemCount) { seen[1] = position; seen[2] = itemCount; }
            @Override public void onItemAdded(int itemCount) { seen[0] = itemCount; }
        });
        phones.addItem("(555) 123-4567");
        phones.addItem("(555) 765-4321");
        assertEquals(2, seen[0]);
        phones.getChildAt(0).findViewById(R.id.close_button).performClick();
        assertEquals(0, seen[1]);
        assertEquals(1, seen[2]);
        assertEquals("(555) 765-4321", ((TextView) phones.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
    }

    @Test
    public void deviceContactTravelsAsJsonAndFormatsItsPhones() {
        DeviceContact contact = new DeviceContact();
        contact.setFirstName("Ann");
        contact.setLastName("Lee");
        contact.addPhone(DeviceContact.sanitizePhoneNumber("555-123-4567", ""));
        DeviceContact copy = new Gson().fromJson(new Gson().toJson(contact), DeviceContact.class);
        assertEquals("Ann Lee", copy.getFullName());
        assertEquals(Collections.singletonList("5551234567"), copy.arrayOfNumbersOnlyPhones());
        assertEquals(Collections.singletonList("(555) 123-4567"), copy.getPhoneNumbers());
    }

    @Test
    public void searchAdapterBindsSectionsAndRowsAndHandsBackTheDeviceContact() {
        DeviceContact device = new DeviceContact();
        ContactSectionAdapter adapter = new ContactSectionAdapter(Arrays.asList(
                ContactListItem.Factory.createSection(ContactListItem.ContactSection.DEVICE_CONTACTS),
                ContactListItem.Factory.createRow(new ContactListItem.ContactSearchRow(R.drawable.ic_contacts_phone_icon, "Ann Lee", "", null, device))));
        DeviceContact[] clicked = new DeviceContact[1];
        adapter.setActionListener((id, deviceContact) -> clicked[0] = deviceContact);
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertEquals("Found In Device Contacts", ((TextView) header.itemView.findViewById(R.id.sectionTitle)).getText().toString());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.company).getVisibility());
        row.itemView.performClick();
        assertEquals(device, clicked[0]);
    }
}
