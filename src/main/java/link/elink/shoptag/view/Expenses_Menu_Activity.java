package link.elink.shoptag.view;

/**
 * Mathree expenses: the same list of Ready vehicles as fare collection, opening the expenses
 * screen instead.
 */
public class Expenses_Menu_Activity extends LipalogActivity {

    @Override
    protected Class<?> workScreen() {
        return Expenses_Activity.class;
    }
}
