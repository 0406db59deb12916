/*
 * Builds a vertical list of the menus read from the database, one row per menu showing its title
 * and an icon loaded from the site, in a screen with a drawer. Tapping a row checks its table
 * type. Types "7", "5" and "6" only show a toast, while any other type loads that menu's child
 * menus into the static selectedMenuItems. Every tap then also toasts the menu title.
 */
package ir.dormeVio.testcalendar;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateMenu extends AppCompatActivity {


    List<Category> menuItems;
    /**
     * Public and static, so the child menus loaded on the last tap stay reachable from any class
     * after this activity is gone.
     */
    public static List<Category> selectedMenuItems;
    DrawerLayout drawerLayout;

    static {
        new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_menu);
        ImageView navigate = (ImageView) findViewById(R.id.navigate_online);


        ContentDbWriter contentDbWriter = new ContentDbWriter(CreateMenu.this);

        menuItems = contentDbWriter.loadAllMenus(false);
        Display display = getWindowManager().getDefaultDisplay();

        // Pixel size of the default display; icon size and margins are fractions of it. A
        // 1080×1920 display gives 72×87 px icons, a 72 px left margin on icons and 54 px right and
        // top margins on rows.
        int width = display.getWidth();
        int height = display.getHeight();

        drawerLayout =  (DrawerLayout) findViewById(R.id.drawerfold);

        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button opens the drawer from the left edge.
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.headlayout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(width/15,height/22);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 3);



        for (int i = 0; i < menuItems.size(); i++) {
            // Add a row with the menu's name and icon for each item.
            String menuItemDescription = "Menu Name: "+menuItems.get(i).getTitle();

            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setGravity(Gravity.RIGHT);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setLayoutParams(params);
            // params is one object shared by every row, so these margins apply to all rows, the
            // first one included.
            params.rightMargin = params.topMargin = width/20;

            TextView textView = new TextView(this);
            textView.setText(menuItems.get(i).getTitle());
            textView.setTextSize(20);
            // The menu id becomes the view id, so it must be a numeric string; otherwise parseInt
            // throws NumberFormatException and onCreate fails.
            textView.setId(Integer.parseInt(menuItems.get(i).getId()));
            linearLayout1.addView(textView);

            ImageView imageView = new ImageView(this);
            paramss.leftMargin = width/15;

            // Picasso shows the add drawable while loading and again if the download fails.
            RequestCreator requestCreator = Picasso.with(this).load(AppUtils.siteUrl + menuItems.get(i).getImageUrl());
            requestCreator.error(R.drawable.add);
            requestCreator.placeholder(R.drawable.add);
            requestCreator.into(imageView);
            imageView.setLayoutParams(paramss);

            linearLayout1.addView(imageView);
            linearLayout.addView(linearLayout1);
            // A final copy of the loop index, needed because the listener captures it and runs
            // long after the loop ends.
            final int tempos = i;
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type ids are compared as exact strings; these three types only show a toast
                    // and open nothing.
                    if(menuItems.get(tempos).getTableTypeId().equals("7"))
                    {
                        Toast.makeText(CreateMenu.this, "\u0628\u0631\u0648 \u0628\u0647 \u062a\u0645\u0627\u0633 \u0628\u0627 \u0645\u0627\u0627", Toast.LENGTH_SHORT).show();
                    }
                    else if(menuItems.get(tempos).getTableTypeId().equals("5"))
                    {
                        //مسیر نمایندگان
                        Toast.makeText(CreateMenu.this, "\u0628\u0631\u0648 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0646\u062f\u06af\u0627\u0646", Toast.LENGTH_SHORT).show();
                    }
                    else if(menuItems.get(tempos).getTableTypeId().equals("6"))
                    {
                        //فرم ساز
                        Toast.makeText(CreateMenu.this, "فرم ساز", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        String mMenuId = menuItems.get(tempos).getId();
                        // Loads the tapped menu's child menus, passing its id with 0 and false.
                        selectedMenuItems = new ContentDbWriter(CreateMenu.this).loadMenus(menuItems.get(tempos).getId(), 0, false);


                    }
                    // The title toast is shown after whichever branch ran above.
                    try{
                        Toast.makeText(CreateMenu.this, ""+menuItems.get(tempos).getTitle(), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

        }

    }

}
