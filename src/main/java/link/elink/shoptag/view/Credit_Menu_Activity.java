package link.elink.shoptag.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Unpaid credit, opened by its button in the main screen's menu. It shows nothing of its own yet.
 */
public class Credit_Menu_Activity extends AppCompatActivity {
}
