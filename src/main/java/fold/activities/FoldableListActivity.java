/*
 * Shows a FoldableListLayout filled by a MonthAdapter, with the action bar's up button enabled.
 */
package fold.activities;

import android.os.Bundle;

import com.alexvasilkov.foldablelayout.FoldableListLayout;

import com.commons.android.base.views.Views;
import ir.sellaren.calendar.monthgrid.MonthAdapter;
import ir.sellaren.calendar.ayandehsazfund.R;

public class FoldableListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foldable_list);

        // getSupportActionBar must return non-null here, so the theme used through BaseActivity
        // has to provide an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FoldableListLayout list = Views.find(this, R.id.foldable_list);
        list.setAdapter(new MonthAdapter(this));
    }
}
