package ir.dormeVio.testcalendar;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ir.dormeVio.okhttp.ContentDbWriter;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * The news and RSS items of a news category (extra "CategoryId"), title and summary; tapping a news
 * item shows its text.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        final ContentDbWriter store = new ContentDbWriter(this);
        final List<NewsDetails> news = store.loadNews(getIntent().getStringExtra("CategoryId"), 0);
        RecyclerView list = findViewById(R.id.newsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final NewsDetails item = news.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.getPublishedAt());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(item.getLead());
                holder.itemView.setOnClickListener(v -> {
                    if ("News".equals(item.getImageUrl())) {
                        NewsDetails details = new ContentDbWriter(NewsActivity.this).loadNewsById(item.getHeadline()).get(0);
                        new AlertDialog.Builder(NewsActivity.this).setTitle(details.getPublishedAt())
                                .setMessage(Html.fromHtml(details.getAuthor() == null ? "" : details.getAuthor())).show();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return news.size();
            }
        });
        findViewById(R.id.nothing).setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
