package link.elink.shoptag.view;

/**
 * Unpaid credit: the same list of Ready vehicles as fare collection, opening the credit screen
 * instead.
 */
public class Credit_Menu_Activity extends LipalogActivity {

    @Override
    protected Class<?> workScreen() {
        return Credit_Activity.class;
    }
}
