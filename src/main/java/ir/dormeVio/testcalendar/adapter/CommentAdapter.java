/*
 * Shows comments in a RecyclerView and sends a like or dislike for a row to the server. A tap
 * stores the comment id, rank type, list position and row holder in shared fields, then starts a
 * RankSubmitTask that copies them when it is created. The task posts them as JSON in the
 * background. On a reply with a true status, it passes the returned counts to rankApi, the list
 * item and the row's views.
 */
package ir.dormeVio.testcalendar.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.CommentItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.RequestCommentRank;

import requests.CommentRank;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>{

    Context context;
    List<CommentItem> comments;
    LayoutInflater inflater;
    /**
     * These hold the values of the most recent tap on any row. Each RankSubmitTask copies them
     * when it is created at tap time.
     */
    String commentId,rankType,likeCount,disCount;
    int position;
    /**
     * httpClient, apiClient and rankApi are reassigned whenever a CommentViewHolder is
     * constructed, so every task uses the instances from the most recently created holder.
     */
    OkHttpClient httpClient;
    ContentDbWriter apiClient;
    ContentDbWriter rankApi;
    /**
     * Static, so it holds the row of the latest tap across every adapter instance. Each
     * RankSubmitTask copies it when created, and onPostExecute animates and updates that row.
     */
    public static CommentViewHolder selectedHolder;


    public CommentAdapter(Context context,List<CommentItem> comments){
        this.context = context;
        this.comments = comments;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The existing list must not be null; new items are appended and every row is refreshed.
     */
    public void addComments(List<CommentItem> comments){
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.row_home_adapter,viewGroup,false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder commentViewHolder, final int i) {

        // bind reads comments at the holder's adapter position, while the click listeners below
        // use i.
        commentViewHolder.bind();
        commentViewHolder.commentId = comments.get(i).getId();
    // The listeners capture i from this bind, so the stored position is the index the row had when
    // it was bound.
    commentViewHolder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedHolder = commentViewHolder;

                position = i;
                commentId = commentViewHolder.commentId;
                Animation animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate_right_zoom);

                // "0" marks a dislike and the like listener uses "1"; onPostExecute chooses the
                // icon to animate from these same values.
                rankType = "0";
                String subMissionUrl =  AppUtils.submitCommentRankUrl + AppUtils.appVersionCode;

                // Created only after the fields above are set, because its field initializers copy
                // them.
                RankSubmitTask task = new RankSubmitTask();
                task.execute(subMissionUrl);

            }
        });

        commentViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedHolder = commentViewHolder;
                position = i;
                Animation animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate_right_zoom);

                commentId = commentViewHolder.commentId;
                rankType = "1";

                String submitCallUrl =  AppUtils.submitCommentRankUrl + AppUtils.appVersionCode;
                RankSubmitTask task = new RankSubmitTask();
                task.execute(submitCallUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder
    {
        TextView disCountView,likeCountView;
        TextView nameView,dateView,commentView;
        String commentId;
        ImageView likeIcon,dislikeIcon;
        LinearLayout likeLayout,dislikeLayout;

        /**
         * Each holder builds its own ContentDbWriter instances and an OkHttpClient with 5-minute
         * connect, read and write timeouts.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            rankApi = new ContentDbWriter(context);

            disCountView = itemView.findViewById(R.id.count_dis);
            likeIcon = itemView.findViewById(R.id.like);
            dislikeIcon = itemView.findViewById(R.id.dislike);
            likeCountView = itemView.findViewById(R.id.count_like);

            nameView = itemView.findViewById(R.id.name);
            commentView = itemView.findViewById(R.id.comment);
            dateView = itemView.findViewById(R.id.date);
            dislikeLayout = itemView.findViewById(R.id.linear_dis);
            likeLayout = itemView.findViewById(R.id.linear_like);

            apiClient = new ContentDbWriter(context);
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.readTimeout(5, TimeUnit.MINUTES);

            builder.writeTimeout(5,TimeUnit.MINUTES);
            httpClient = builder.build();

        }


        public void bind() {
            nameView.setText(comments.get(getAdapterPosition()).getName()+" " +comments.get(getAdapterPosition()).getFamily());
            commentView.setText(comments.get(getAdapterPosition()).getComment());
            disCountView.setText(comments.get(getAdapterPosition()).getDislikes());
            likeCountView.setText(comments.get(getAdapterPosition()).getLikes());
            dateView.setText(comments.get(getAdapterPosition()).getCreatedAt());

        }
    }


    /**
     * The field initializers run in the constructor during the tap, on the UI thread. This
     * captures that tap's values, so a later tap cannot change which comment or row this task
     * updates.
     */
    public class RankSubmitTask extends AsyncTask<String, Void, String> {
        private final String commentId = CommentAdapter.this.commentId, rankType = CommentAdapter.this.rankType;
        private final int position = CommentAdapter.this.position;
        private final CommentViewHolder selectedHolder = CommentAdapter.selectedHolder;

        /**
         * Posts a CommentRank JSON body with the captured id and type plus the device's Android id
         * to params[0]. It returns the response body text, or null when there is no body or any
         * exception occurs.
         */
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;

            try {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                Gson gson = new Gson();
                RequestBody body = RequestBody.create(JSON, gson.toJson(new CommentRank(commentId,rankType,AppUtils.getAndroidId(context), RequestParams.value(true))));

                Request.Builder bldr = new Request.Builder();
                bldr.url(params[0]);
                bldr.post(body);
                Request request = bldr.build();

                try (Response response = httpClient.newCall(request).execute()) {
                    if ( response.body() != null) {
                        responseString = response.body().string();
                    }
                }
            } catch (Exception e) {
                return null;
            }

            return responseString;


        }

        @Override
        protected void onPostExecute(String responseString) {
            // A null or empty reply, one that fails to parse, and one with a false status all show
            // the same failure toast.
            if(responseString == null || responseString.equals("") ){
                Toast.makeText(context, "متاسفانه به ثبت نرسید" , Toast.LENGTH_SHORT).show();
            }
            else{
                Gson gson = new Gson();
                RequestCommentRank requestCommentRank;
                try {
                    requestCommentRank = gson.fromJson(responseString,RequestCommentRank.class);
                } catch (JsonParseException e) {
                    requestCommentRank = null;
                }
                if(requestCommentRank != null && requestCommentRank.getStatus()){

                    // The returned counts are strings. They go to rankApi for this comment, to the
                    // list item at the captured position, and to the captured row's text views.
                    likeCount = requestCommentRank.getLikes();
                    disCount = requestCommentRank.getDislikes();

                    Animation animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate_right_zoom);
                    if (rankType.equals("0"))
                    selectedHolder.dislikeIcon.startAnimation(animRotate);
                    else if (rankType.equals("1"))
                    selectedHolder.likeIcon.startAnimation(animRotate);

                    rankApi.updateCommentSurveyVotes(likeCount,disCount,commentId);
                    comments.get(position).setLikes(likeCount);
                    comments.get(position).setDislikes(disCount);

                    selectedHolder.disCountView.setText(disCount);
                    selectedHolder.likeCountView.setText(likeCount);


                }else {
                    Toast.makeText(context, "متاسفانه به ثبت نرسید" , Toast.LENGTH_SHORT).show();

                }
            }

        }
    }

}
