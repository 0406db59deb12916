/*
 * Loads the list for the category id from the launching intent through ContentDbWriter once, in
 * onCreate. Each entry is shown with its published-at and lead text as its two lines, and the
 * empty-state view is shown only when the list is empty. Tapping an entry whose image-url value is
 * "News" loads that entry again by its headline value and shows its author text, rendered from
 * HTML, in a dialog titled with its published-at value; taps on other entries do nothing.
 */
package ir.dormeVio.testcalendar;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.TwoLineAdapter;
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
        list.setAdapter(new TwoLineAdapter<>(news, NewsDetails::getPublishedAt, NewsDetails::getLead, item -> {
            if ("News".equals(item.getImageUrl())) {
                NewsDetails details = store.loadNewsById(item.getHeadline()).get(0);
                new AlertDialog.Builder(NewsActivity.this).setTitle(details.getPublishedAt())
                        .setMessage(Html.fromHtml(details.getAuthor() == null ? "" : details.getAuthor())).show();
            }
        }));
        findViewById(R.id.nothing).setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
