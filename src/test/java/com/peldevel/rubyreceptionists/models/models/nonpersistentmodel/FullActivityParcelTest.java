package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;
import com.google.gson.Gson;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullActivityParcelTest {

    @Test
    public void fieldsAfterTheStringsSurviveTheParcel() {
        // An activity as the API sends it, handed between screens as a Parcelable.
        FullActivity activity = new Gson().fromJson("{\"activityID\":\"a1\",\"thirdPartyNumber\":\"5035551234\","
                + "\"companyNumber\":\"5035550000\",\"unreadTexts\":3,\"chatID\":\"c1\",\"tags\":[\"vip\"],\"checked\":true}",
                FullActivity.class);
        Parcel parcel = Parcel.obtain();
        activity.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FullActivity copy = FullActivity.CREATOR.createFromParcel(parcel);

        assertEquals("5035550000", copy.getCompanyNumber());
        assertEquals(Integer.valueOf(3), copy.getUnreadTexts());
        assertEquals("c1", copy.getChatID());
        assertEquals(Collections.singletonList("vip"), copy.getTags());
        assertEquals(Boolean.TRUE, copy.getChecked());
    }

    @Test
    public void aTextWithoutATimeSurvivesTheParcel() {
        FullActivity activity = new Gson().fromJson("{\"activityID\":\"a1\",\"texts\":[{\"body\":\"hi\",\"incoming\":true}]}", FullActivity.class);
        Parcel parcel = Parcel.obtain();
        activity.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Text text = FullActivity.CREATOR.createFromParcel(parcel).getTexts().get(0);

        assertEquals("hi", text.getBody());
        assertNull(text.getTimeStamp());
    }
}
