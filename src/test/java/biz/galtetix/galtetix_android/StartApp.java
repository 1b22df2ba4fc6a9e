package biz.galtetix.galtetix_android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.galtetix.galtetix_android.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher in its host, Robolectric, against the fax web service at
 * -Dfaxservice.url (default http://127.0.0.1:8080), and prints what the login screen shows.
 * An example, not a test: it asserts nothing, and surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        URL.setServerDomain(System.getProperty("faxservice.url", "http://127.0.0.1:8080"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("API server: " + URL.getServerDomain());
        print(login.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String shown = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            System.out.println(view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
