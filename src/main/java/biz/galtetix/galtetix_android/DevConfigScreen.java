/*
 * Lets a developer choose which API server domain the app uses and shows the current domain, app
 * version and build time. onCreate restores any domain saved in the "devConfig" preferences and
 * applies it to URL straight away, so the choice survives restarts. Each server button, and the
 * custom URL button, sets the domain on URL, and then goToLogin saves that domain back to
 * preferences and closes the screen. Back navigation takes the same save-and-close path.
 */
package biz.galtetix.galtetix_android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.galtetix.galtetix_android.net.URL;
import biz.galtetix.galtetix_android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DevConfigScreen extends Activity implements View.OnClickListener {
    private TextView currentUrl;
    private Button btnProd;
    private Button btnQA;
    private Button btnDev;
    private Button btnUseUrl;
    private EditText urlInput;
    private SharedPreferences sharedPreferences;
    private TextView currentVersion;
    private TextView buildTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devconfigscreen);

        this.currentUrl = (TextView) this.findViewById(R.id.devconfig_currenturl);
        this.currentVersion = (TextView) this.findViewById(R.id.devconfig_current_version);
        this.buildTime = (TextView) this.findViewById(R.id.devconfig_build_time);
        this.btnProd = (Button) this.findViewById(R.id.devconfig_useProd);
        this.btnQA = (Button) this.findViewById(R.id.devconfig_useQA);
        this.btnDev = (Button) this.findViewById(R.id.devconfig_useDev);
        this.btnUseUrl = (Button) this.findViewById(R.id.devconfig_useInput);
        this.urlInput = (EditText) this.findViewById(R.id.devconfig_urlInput);
        this.btnProd.setOnClickListener(this);
        this.btnProd.setText("Use Production: https://www.api-server.example");
        this.btnQA.setOnClickListener(this);
        this.btnQA.setText("Use QA: " + URL.QA_SERVER_DOMAIN);
        this.btnDev.setOnClickListener(this);
        this.btnDev.setText("Use Dev: " + URL.DEV_SERVER_DOMAIN);
        this.btnUseUrl.setOnClickListener(this);
        this.currentUrl.setText("Current API server: " + URL.getServerDomain());
        this.currentVersion.setText("Current Version: " + Utils.appVersion);

        this.sharedPreferences = this.getSharedPreferences("devConfig", Activity.MODE_PRIVATE);
        String lastServerDomain = this.sharedPreferences.getString("serverDomain", "");

        // With nothing saved, the input is prefilled with a scheme and URL keeps its current
        // domain; otherwise the saved domain is shown and applied.
        if ((lastServerDomain == null) || "".equals(lastServerDomain)) {
            urlInput.setText("http://");
        } else {
            urlInput.setText(lastServerDomain);
            URL.setServerDomain(lastServerDomain);
        }

        // Build time is the timestamp of the classes.dex entry inside the installed APK at
        // sourceDir; any failure, such as a missing entry, is printed and leaves the label unset.
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            long time = ze.getTime();
            String s = SimpleDateFormat.getInstance().format(new Date(time));
            buildTime.setText("Build time: " + s);
            zf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity; goToLogin then saves the domain and finishes as
        // well.
        super.onBackPressed();
        this.goToLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean result = false;

        // The back key is consumed here and goes through goToLogin; other keys return false
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goToLogin();
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == this.btnProd) {
            URL.setServerDomain("https://www.api-server.example");
            this.goToLogin();
        } else if (v == this.btnQA) {
            URL.setServerDomain(URL.QA_SERVER_DOMAIN);
            this.goToLogin();
        } else if (v == this.btnDev) {
            URL.setServerDomain(URL.DEV_SERVER_DOMAIN);
            this.goToLogin();
        } else if (v == this.btnUseUrl) {
            // An empty field falls back to the production domain; any non-empty text, checked only
            // by length, is used as given.
            if (this.urlInput.getText().toString().length() != 0) {
                URL.setServerDomain(this.urlInput.getText().toString());
            } else {
                URL.setServerDomain("https://www.api-server.example");
            }
            this.goToLogin();
        }
    }

    private void goToLogin() {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("serverDomain", URL.getServerDomain());
        // commit writes synchronously, so the saved domain is stored before the screen finishes
        // and is read back on the next onCreate.
        editor.commit();
        Toast.makeText(this, "Using API Server: " + URL.getServerDomain(), Toast.LENGTH_LONG).show();
        finish();
    }
}
