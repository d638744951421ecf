package com.peldevel.rubyreceptionists.sections.status;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldevel.rubyreceptionists.R;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CalendarEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;

import app.status.home.CalendarEventsAdapter;

/** The status screens' layouts inflate with the view types the code casts to, and the form parts work on them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StatusResourcesTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void statusFormSwitchesBetweenTakingAndNotTakingCalls() {
        AnythingElseView anythingElse = inflater.inflate(R.layout.status_details_fragment, null).findViewById(R.id.anythingElseView);
        anythingElse.setupDefaultView(false);
        assertEquals(View.VISIBLE, anythingElse.findViewById(R.id.ntcDefaultView).getVisibility());
        assertEquals("Only connect", ((TextView) anythingElse.findViewById(R.id.connectHeader)).getText().toString());
        anythingElse.setupDefaultView(true);
        assertEquals(View.GONE, anythingElse.findViewById(R.id.ntcDefaultView).getVisibility());
        anythingElse.findViewById(R.id.additionalInstructionsLayout).performClick();
        EditText instructions = anythingElse.findViewById(R.id.additionalInstructionsEditText);
        instructions.setText("Back at 3");
        assertEquals("9 / 300", ((TextView) anythingElse.findViewById(R.id.additionalInstructionsLimit)).getText().toString());
    }

    @Test
    public void calendarPickerRowsBindHeadersAndEvents() {
        CalendarEvent event = new CalendarEvent();
        event.setIsAllDay(false);
        event.setEventName("Dentist");
        event.setEventStartDate("9:00 AM");
        event.setEventEndDate("10:00 AM");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        ArrayList<StatusCalendarEventsFragment.CalendarEventItem> items = new ArrayList<>();
        items.add(new StatusCalendarEventsFragment.CalendarEventItem("Mon Jan 5", event, true));
        items.add(new StatusCalendarEventsFragment.CalendarEventItem("Mon Jan 5", event, false));
        CalendarEventsAdapter adapter = new CalendarEventsAdapter(items);
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < items.size(); i++) {
            CalendarEventsAdapter.CalendarViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(i == 0 ? R.id.sectionTitle : R.id.event_name);
            assertEquals(i == 0 ? "Mon Jan 5" : "Dentist", text.getText().toString());
        }
        for (int layout : new int[] {R.layout.status_conflicts_fragment, R.layout.shortcuts_fragment, R.layout.shortcut_item,
                R.layout.daily_calendar_events, R.layout.fragment_status_calendar_events, R.layout.todays_calendar_event_row,
                R.layout.fragment_container_statushome_page, R.layout.status_home_topportion_view,
                R.layout.status_home_scheduled_item_view, R.layout.ruby_dropdown, R.layout.anything_else_dropdown_row}) {
            inflater.inflate(layout, parent, false);
        }
    }
}
