package link.elink.shoptag.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Unpaid credit. Its menu button is built on the main screen but never added, so nothing opens
 * this screen yet.
 */
public class Credit_Menu_Activity extends AppCompatActivity {
}
