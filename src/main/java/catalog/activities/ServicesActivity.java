/*
 * Shows the services of the category given by the "CategoryId" extra in a RecyclerView inside a
 * PullToLoadView. Both the refresh and the load-more callbacks go through loadServices. After a
 * one-second delay, loadServices reads the category from ContentDbWriter, appends it to
 * ServicesAdapter and marks the view complete. The loading and hasMore fields answer the
 * callback's isLoading and hasLoadedAllItems queries. Tapping a row opens ServiceActivity with
 * that service's id as the "mContent" extra.
 */
package catalog.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import models.Service;

public class ServicesActivity extends AppCompatActivity {
    private PullToLoadView pullLoadView;
    private ServicesAdapter adapter;
    /**
     * True from a loadServices call until its delayed runnable finishes; isLoading reports it so
     * the view can tell whether a load is in progress.
     */
    private boolean loading = false;
    private boolean hasMore = false;
    /**
     * Advanced after each load and passed back into loadServices by both callbacks.
     */
    private int page;
    ContentDbWriter dataManager;
    int offset =0;

    private void loadServices(final int page) {
        // Set before posting, so isLoading already reports true during the 1000 ms delay.
        loading = true;
        // The Handler is tied to the Looper of the calling thread, so the runnable runs on that
        // thread and can touch the adapter and views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing extra gives 0, which is looked up as the category "0".
                categoryId = getIntent().getIntExtra("CategoryId",0);
                // The whole category is fetched at once, regardless of page or offset.
                ArrayList<Service> allNews = dataManager.getServicesByCategory(String.valueOf(categoryId));
                // Items are appended, not replaced; onRefresh clears the adapter before calling
                // this.
                adapter.addItems(allNews);
                pullLoadView.setComplete();
                loading = false;
                // The qualified name is needed because the parameter page shadows the field.
                ServicesActivity.this.page = page + 1;
                // Offset grows by 10 per completed load, and onRefresh resets it to 0.
                offset=offset+10;
                // hasMore is set after a load: the whole category is there, so no further loads
                // are offered.
                hasMore = true;
            }
        }, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = ViewPumpContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        pullLoadView = findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullLoadView.getRecyclerView();
        dataManager=new ContentDbWriter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ServicesAdapter(this);
        recyclerView.setAdapter(adapter);
        pullLoadView.setLoadMoreEnabled(true);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(1, TimeUnit.MINUTES);
        b.readTimeout(1, TimeUnit.MINUTES);
        b.writeTimeout(1, TimeUnit.MINUTES);
        b.build();
        ContentDbWriter dataManager=new ContentDbWriter(this);



        pullLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadServices(page);
            }

            @Override
            public void onRefresh() {
                // Offset, hasMore and the list are reset before reloading, so a refresh does not
                // append a second copy of the category.
                offset=0;
                hasMore = false;
                adapter.clearItems();

                loadServices(page);
            }

            @Override
            public boolean isLoading() {
                // Logs at error level on every poll of the loading state.
                Log.e("main activity", "main isLoading:" + loading);
                return loading;
            }


            @Override
            public boolean hasLoadedAllItems() {
                // Returns false until the first load completes, then true.
                return hasMore;
            }
        });

        pullLoadView.initLoad();
    }


    /**
     * Keeps its own list; addItems and clearItems call notifyDataSetChanged, so every visible row
     * is rebound.
     */
    private class ServicesAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
        private ArrayList<Service> items =new ArrayList<>();
        Context context;
        public ServicesAdapter(Context context) {
            this.context=context;
        }

        public void addItems(ArrayList<Service> items) {
            // Throws on a null list, so getServicesByCategory must return a list, even an empty
            // one.
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_adapter, parent, false);
            return new ServiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, final int position) {
            // A creation time with no space leaves the second part empty.
            String[] values = this.items.get(position).getCreatedAt().split(" ");
            // These activity fields are overwritten on every bind, so they hold the values of the
            // last bound row; for example, "x y" gives "x" and "y". getCreatedAt must not be null.
            tagValue = values[0].trim();
            categoryName=values.length > 1 ? values[1].trim() : "";

            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ContentDbWriter(context);
                    String mselectedNews="News Title: "+ items.get(position).getTitle();

                    Intent intent=new Intent(context,ServiceActivity.class);
                    // position is captured when the row is bound; the click handler uses that
                    // index into items.
                    intent.putExtra("mContent",items.get(position).getId());
                    context.startActivity(intent);
                }
            });
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String image = this.items.get(position).getImage();
            // A null or blank path is passed as null instead of being prefixed with
            // AppUtils.siteUrl.
            RequestCreator creator = Picasso.with(context).load(image == null || image.trim().isEmpty() ? null : AppUtils.siteUrl + image);
            // app_logo is used both while loading and when the load fails.
            creator.error(R.drawable.app_logo);
            creator.placeholder(R.drawable.app_logo);
            creator.into(holder.imageView);
            // The literal string "null" is treated like a missing summary. The else branch clears
            // text left over from a recycled row.
            if(this.items.get(position).getSummary()!=null&&!this.items.get(position).getSummary().equals("null")){
                holder.summaryView.setText(this.items.get(position).getSummary());
            }
            else{
                holder.summaryView.setText("");
            }
            // Titles follow the same rule: null or "null" shows empty, clearing any text from a
            // recycled row.
            if(this.items.get(position).getTitle()!=null&&!this.items.get(position).getTitle().equals("null")){
                holder.titleView.setText(this.items.get(position).getTitle());
            }
            else{
                holder.titleView.setText("");
            }
        }


        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Caches a row's child views, found once when the row is inflated, so binding does not search
     * the layout again.
     */
    private static class ServiceViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout gridLayout;
        TextView titleView;
        TextView summaryView;
        ImageView imageView;
        public ServiceViewHolder(View itemView) {
            super(itemView);
            gridLayout = (RelativeLayout) itemView.findViewById(R.id.gridId);
            titleView = (TextView) itemView.findViewById(R.id.mtitle);
            summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            CardView cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }

    int categoryId;
    String tagValue;
    String categoryName;
}
