/*
 * Shows the subcategories of the category named by the "CategoryId" intent extra as a paged,
 * pull-to-refresh list read from the local store ten rows at a time. Each load waits one second on
 * the main thread and then advances the shared offset, page and end flags that the pull view reads
 * through its callback. Tapping a row stores its id in selectedCategoryId. When the device is
 * online, NewsTask fetches that category's news, saves it and opens the category; offline, stored
 * news is opened or a no-data toast is shown.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import models.NewsContents;

public class AllCategoryActivty  extends AppCompatActivity
{

    /**
     * This holds the next page index, but the store query is driven only by offset.
     */
    private int page;
    private boolean loading = false;
    /**
     * Once set, hasLoadedAllItems reports true, and the flag is cleared only by a refresh.
     */
    private boolean endReached = false;
    private PullToLoadView pullView;
    private ChildAdapter childAdapter;
    String categoryId;
    String datePart;
    String  timePart ;

    /**
     * This is the row offset of the next store query and grows by 10 after each page.
     */
    int offset=0;
    ContentDbWriter repository;
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_all_category_activty );

        pullView = (PullToLoadView) findViewById( R.id.pullToLoadView );
        RecyclerView recyclerView = pullView.getRecyclerView();

        repository=new ContentDbWriter(this);

        recyclerView.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false ) );
        childAdapter = new ChildAdapter(this);
        recyclerView.setAdapter(childAdapter);

        pullView.setLoadMoreEnabled( true );

        final MediaType MEDIA_TYPE= MediaType.parse("application/json; charset=utf-8");
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting, reading and writing are each allowed one minute before a NewsTask request
        // fails.
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        // Every NewsTask uses this shared client, so it must be built before any row can be
        // tapped.
        client= builder.build();
        new ContentDbWriter(this);


        pullView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadNextPage(page);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return endReached;
            }

            @Override
            public boolean isLoading() {
                Log.e("main activity","main isLoading:"+loading);
                return loading;
            }

            @Override
            public void onRefresh()
            {
                // Offset and endReached are reset and the rows cleared before reloading, so a
                // refresh starts again from row 0 without duplicating rows.
                offset=0;
                endReached=false;
                childAdapter.clearItems();
                loadNextPage(page);
            }
        });
        pullView.initLoad();
    }
    private void loadNextPage(final int pageIndex)
    {
        // The loading flag is raised before the delay, so isLoading reports busy for the whole
        // second and the pull view does not ask for another page in the meantime.
        loading = true;
        // The Handler is created on the main thread, so after 1000 ms both the store read and the
        // adapter update run there.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                categoryId=getIntent().getStringExtra("CategoryId");
                // The query starts at the current offset; for example, after two full pages offset
                // is 20, so the third load reads from row 20.
                List<Category> items =repository.loadNewsCategoriesPage(categoryId,offset,false);
                childAdapter.addItems(items);
                pullView.setComplete();
                loading = false;
                page = pageIndex + 1;
                offset=offset+10;
                // a page shorter than 10 items means there is nothing more to load
                if (items.size()<10){
                    endReached = true;
                }
            }
        }, 1000);
    }

    OkHttpClient client;

    private String selectedCategoryId = "0";

    private static class  ItemHolder extends  RecyclerView.ViewHolder
    {
        ImageView imageView;
        TextView titleView;
        TextView summaryView;
        RelativeLayout container;

        public ItemHolder(View itemView)
        {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById( R.id.gridId);
            titleView = (TextView) itemView.findViewById(R.id.mtitle);
            summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            CardView cardView = (CardView)itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * The adapter owns its own list. Rows are only appended or cleared, and each change redraws
     * the whole list.
     */
    private class ChildAdapter extends RecyclerView.Adapter<ItemHolder>
    {
        Context context;
        private List<Category> items = new ArrayList<>();
        public ChildAdapter(Context context)
        {
            this.context = context;
        }

        public void addItems(List<Category> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        public void clearItems(){
            this.items.clear();
            notifyDataSetChanged();
        }
        @Override
        public void onBindViewHolder(final ItemHolder holder, final int position) {

            // A createdAt with no space after the date leaves the time part empty.
            String[]  separated =  items.get(position).getCreatedAt().split(" ");
            // These are activity fields that are overwritten on every bind and are not shown in
            // the row.
            datePart =separated[0].trim();
            timePart =separated.length > 1 ? separated[1].trim() : "";
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    String tableTypeMessage = "Children: Table Type: "+items.get(position).getTableTypeId();
                    String idMessage = "getId: "+items.get(position).getId();

                    // The id is kept on the activity so NewsTask.onPostExecute opens the right
                    // category; a second tap before the task finishes replaces it.
                    selectedCategoryId=items.get(position).getId();

                    if(AppUtils.isNetworkConnected(AllCategoryActivty.this))
                    {
                        String updateDateTime=repository.getLatestUpdatedAt();
                        String url;
                        // When a latest update time is stored, the incremental feed URL is used,
                        // built as versionCode/categoryId/updateTime; otherwise the full feed URL
                        // is built as versionCode/categoryId.
                        if(updateDateTime!=null && ! updateDateTime.equals(""))
                        {
                            url=AppUtils.updateNewsRssUrl + AppUtils.appVersionCode +"/"+ selectedCategoryId+"/"+updateDateTime;
                        }
                        else
                        {
                            url=AppUtils.newsRssUrl + AppUtils.appVersionCode +"/"+ selectedCategoryId;
                        }
                        new AllCategoryActivty.NewsTask().execute(url);
                    }
                    else
                    {
                        // Offline, the category opens only if the store already has at least one
                        // news item for it.
                        if(repository.loadNews(selectedCategoryId,0).size()>0)
                        {
                            repository.openCategory(selectedCategoryId);
                        }
                        else
                        {
                            Toast.makeText(AllCategoryActivty.this,R.string.noData,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            holder.imageView.setScaleType( ImageView.ScaleType.FIT_XY);
            // The image path is appended to the site URL, and app_logo is shown while the image
            // loads and if the load fails.
            RequestCreator rc = Picasso.with(context).load(AppUtils.siteUrl+items.get(position).getImageUrl());
            rc.error(R.drawable.app_logo);
            rc.placeholder(R.drawable.app_logo);
            rc.into(holder.imageView);
            holder.summaryView.setText(items.get(position).getSummary());
            holder.titleView.setText(items.get(position).getTitle());
        }
        @Override
        public AllCategoryActivty.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_adapter, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }


    /**
     * Fetches one URL with a GET request on a background thread and hands the body text, or null
     * on any failure, to the main thread.
     */
    private class NewsTask extends AsyncTask<String,Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(params[0]);
                Request request = builder.build();
                // Try-with-resources closes the response. An HTTP error status does not throw
                // here, so its body is returned like any other.
                try (Response response = client.newCall(request).execute())
                {
                    return response.body().string();
                } catch (Exception e) {
                    // any request failure is reported as no data
                }
            } catch (Exception e) {
                // an invalid request is reported as no data
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            boolean dataReceived=false;
            if (s != null && ! s.equals(""))
            {
                NewsContents newsContents = null;
                try {
                    newsContents = new Gson().fromJson(s, NewsContents.class);
                } catch (JsonParseException e) {
                    // a body that is not news JSON falls back to stored news
                }
                // Fresh content is saved only when it parses and reports a true status; otherwise
                // stored news for the category is used if any exists.
                if (newsContents != null && newsContents.getStatus()) {
                    repository.saveContents(newsContents);
                    dataReceived = true;

                    repository.openCategory(selectedCategoryId);
                }
                else if(repository.loadNews(selectedCategoryId,0).size()>0)
                {
                    dataReceived = true;
                    repository.openCategory(selectedCategoryId);
                }
            }
            // The toast covers a null or empty body, and also a response that was rejected when no
            // news is stored for the category.
            if(! dataReceived)
            {
                Toast.makeText(AllCategoryActivty.this,R.string.noData,Toast.LENGTH_SHORT).show();
            }
        }
    }


}
