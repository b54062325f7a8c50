package link.elink.shoptag.share;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.view.ManotiActivity;

/**
 * Mathree Reports: the Live terminal's reports page (the home_url its key confirmation gave),
 * shown in a WebView.
 */
public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = DatabaseHelper.getInstance(this).getLiveTerminal();
        if (!cursor.moveToFirst()) {
            cursor.close();
            finish();
            startActivity(new Intent(this, ManotiActivity.class));
            return;
        }
        String url = cursor.getString(cursor.getColumnIndex("customer_reg_url"));
        cursor.close();

        WebView webView = new WebView(this);
        // links open inside this screen rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
