package link.elink.shoptag.share;

/**
 * Reached by no view yet; shows the same reports page.
 */
public class HomeActivity extends RegisterActivity {
}
