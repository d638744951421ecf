package com.peldevel.rubyreceptionists;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.text.Annotation;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.peldevel.rubyreceptionists.customcontrols.ContactsBottomNavigation;
import com.peldevel.rubyreceptionists.customcontrols.RubyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The core screens' resources: the annotated terms string and layouts with the view types the code casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CoreResourcesTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void termsStringCarriesBothLinks() {
        Spanned text = (Spanned) context.getText(R.string.terms_of_service_and_privacy_policy);
        Annotation[] spans = text.getSpans(0, text.length(), Annotation.class);
        assertArrayEquals(new String[] {"terms_link", "privacy_link"}, new String[] {spans[0].getValue(), spans[1].getValue()});
    }

    @Test
    public void layoutsInflateWithTheViewTypesTheCodeCasts() {
        LayoutInflater inflater = LayoutInflater.from(context);
        RubyButton login = inflater.inflate(R.layout.fragment_login, null).findViewById(R.id.login_button_log_in);
        login.setButtonText("Log In");
        ContactsBottomNavigation nav = inflater.inflate(R.layout.ruby_contacts_activity, null).findViewById(R.id.dialpad_contacts_bottom_nav);
        nav.setSelectedView(ContactsBottomNavigation.ContactsTab.CONTACTS);
        RubyButton retry = inflater.inflate(R.layout.fragment_verification_success, null).findViewById(R.id.tryAgainButton);
        retry.setButtonText("Try again");
        inflater.inflate(R.layout.fragment_dialpad, null);
        inflater.inflate(R.layout.ruby_success_modal, null);
    }
}
