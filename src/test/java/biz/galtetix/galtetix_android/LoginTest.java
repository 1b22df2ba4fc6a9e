package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.UserPrefHelper;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void logInStoresTheUserAndOpensAddPage() {
        createAccount(EMAIL, PASSWORD);
        AddPageActivity addPage = logIn(EMAIL, PASSWORD);

        assertTrue(UserPrefHelper.isUserPrefSet(addPage));
        assertEquals("Ada", UserPrefHelper.getFirstName(addPage));
        assertFalse(UserPrefHelper.isTokenExpired(addPage));
        assertFalse(addPage.isFinishing());
    }
}
