package com.peldevel.rubyreceptionists.sections.more;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Annotation;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldevel.rubyreceptionists.R;
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity;
import com.peldevel.rubyreceptionists.sections.more.welteza.DeleteWelteZaOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.more.adapters.MoreHomeAdapter;
import app.welteza.WelteZaAdapter;

/** The More screens' layouts inflate with the view types the code casts to; the menu's payments row reaches its handler. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MoreResourcesTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void paymentsRowCallsOnPaymentClicked() {
        List<String> calls = new ArrayList<>();
        MoreHomeAdapter.MoreHomeListener listener = (MoreHomeAdapter.MoreHomeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MoreHomeAdapter.MoreHomeListener.class}, (proxy, method, args) -> calls.add(method.getName()));
        List<MoreSelection> rows = new ArrayList<>();
        rows.add(MoreSelection.MoreSelectionFactory.createForSection(MoreSelection.MoreSection.BILLING));
        rows.add(MoreSelection.MoreSelectionFactory.createForRow(new MoreSelection.MoreRowData(R.drawable.ic_more_payment, MoreSelection.MoreItem.PAYMENT, null, 0)));
        MoreHomeAdapter adapter = new MoreHomeAdapter(rows);
        adapter.setListener(listener);
        for (int i = 0; i < rows.size(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (i == 1) {
                assertEquals("Payment", ((TextView) holder.itemView.findViewById(R.id.rowName)).getText().toString());
                holder.itemView.performClick();
            }
        }
        assertEquals(Collections.singletonList("onPaymentClicked"), calls);
    }

    @Test
    public void blockedCallerRowsAndOverlayBind() {
        WelteZaAdapter adapter = new WelteZaAdapter(Collections.singletonList(new BlockedCallerEntity(7, "5035550100", "Ann", "Acme")));
        WelteZaAdapter.BlockedCallerViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Ann from Acme", ((TextView) holder.itemView.findViewById(R.id.textField)).getText().toString());
        DeleteWelteZaOverlay overlay = inflater.inflate(R.layout.blocked_callers_list, parent, false).findViewById(R.id.deleteOverlay);
        overlay.setNumberOfCallersToUnblock(1);
        assertEquals("1 caller selected", ((TextView) overlay.findViewById(R.id.numberText)).getText().toString());
    }

    @Test
    public void layoutsInflate() {
        Spanned blurb = (Spanned) context.getText(R.string.employee_directory_contact_blurb);
        assertEquals("email_link", blurb.getSpans(0, blurb.length(), Annotation.class)[0].getValue());
        for (int layout : new int[] {R.layout.fragment_container_more_page, R.layout.more_home_row_view, R.layout.fragment_help,
                R.layout.fragment_container_contact_page, R.layout.fragment_voicemail, R.layout.fragment_voicemail_info,
                R.layout.title_with_subtitle_layout, R.layout.voicemail_info_view, R.layout.fragment_dev_console,
                R.layout.status_details_spinner_textview, R.layout.fragment_settings, R.layout.company_usage_row,
                R.layout.more_company_page, R.layout.company_page_info_row, R.layout.company_description_edit,
                R.layout.company_info_edit, R.layout.company_info_edit_row, R.layout.company_location_edit,
                R.layout.employee_directory_fragment, R.layout.employee_detail_phone_row, R.layout.employee_directory_list,
                R.layout.company_directory_list_item, R.layout.fragment_payment, R.layout.payment_item,
                R.layout.fragment_rubyroutes_list, R.layout.fragment_rubyroutes, R.layout.blocked_callers_row,
                R.layout.blocked_callers_search, R.layout.blocked_callers_search_row, R.layout.block_callers_add_edit}) {
            inflater.inflate(layout, parent, false);
        }
    }
}
