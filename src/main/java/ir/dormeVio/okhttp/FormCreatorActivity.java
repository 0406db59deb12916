/*
 * Builds data-entry forms at run time from field records stored in a local database and posts the
 * entered values to a server. onCreate and loadMenu show one button per form; a tap sets
 * selectedFormId and formUrl and calls displayForm, which swaps in a form layout and creates one
 * row per field. Text inputs go into editTexts and date and file buttons into fileButtons, each
 * tagged as "kind/extra". Submitting runs collectFormValues, turns its id-to-value map into
 * formData and starts FormSubmitTask, which posts it with OkHttp. Picker callbacks report back
 * through shared fields: dateButton for onDateSet, and maxFileSize and validationFailed for
 * onActivityResult.
 */
package ir.dormeVio.okhttp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AddressRecord;
import ir.dormeVio.okhttp.Modles.MyButton;
import ir.dormeVio.okhttp.Modles.MyEditText;
import ir.dormeVio.okhttp.Modles.MyTextView;
import ir.dormeVio.okhttp.Modles.NameValuePair;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FormCreatorActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Created in onCreate as non-cancelable; FormSubmitTask shows it before the post and dismisses
     * it when the result arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Text inputs of the form on screen, replaced with a new list by each displayForm call;
     * collectFormValues walks it in the order the rows were built.
     */
    List<MyEditText> editTexts;
    boolean formVisible;
    /**
     * Id of the last tapped menu button as a string, the same form used as a key in formsByMenu;
     * static, so it is shared by all instances of this activity.
     */
    public static String selectedFormId="";
    List<MyButton> menuButtons;
    /**
     * Built on each submit click from the collected values; keys are field ids in TreeMap string
     * order, so "12" comes before "9". postForm sends its JSON text.
     */
    JSONObject formData;
    /**
     * Form id string to that form's field records, as returned by ContentDbWriter.loadForms for
     * the intent's "MenuId" extra; reloaded by every loadMenu call.
     */
    TreeMap<String, List<AddressRecord>> formsByMenu;
    /**
     * The date button tapped last; onDateSet writes the chosen date into its text.
     */
    MyButton dateButton;
    /**
     * Server address for the current form, AppUtils.baseUrl + "formContent/" + form id; set on
     * each menu tap and read by FormSubmitTask.
     */
    String formUrl;
    /**
     * Date, image, PDF and Word buttons of the current form; one click handler serves them all,
     * and only date buttons add values in collectFormValues.
     */
    List<MyButton> fileButtons;
    /**
     * Request code shared by the PDF and Word pickers, so both results go through the same branch
     * of onActivityResult.
     */
    int PICK_DOCUMENT_REQUEST=10;
    /**
     * Reset to false at the start of each submit click, set to true by any failed check in
     * collectFormValues or by an oversized pick in onActivityResult; the post starts only while it
     * is false.
     */
    boolean validationFailed=false;
    RequestParams fileParams = new RequestParams();
    /**
     * Size of the last picked file in megabytes, rounded to at most two decimals.
     */
    double fileSizeMb=0;
    String fileName;
    /**
     * Request code of the gallery picker, distinct from PICK_DOCUMENT_REQUEST so onActivityResult
     * can tell the two results apart.
     */
    private static int PICK_FILE_REQUEST = 1;
    String filePath;
    /**
     * Megabyte limit copied from the tapped button's tag before its picker opens; "0" means no
     * limit, and onActivityResult parses any other value as an int.
     */
    String maxFileSize;

    public static MediaType JPG = MediaType.parse("image/png");
    public static MediaType PDF = MediaType.parse("application/pdf");

    private final OkHttpClient httpClient;

    /**
     * One client per activity instance with one-minute connect, read and write timeouts; every
     * FormSubmitTask of this activity sends through it.
     */
    public FormCreatorActivity() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.connectTimeout(1, TimeUnit.MINUTES);
        httpClient = builder.build();
    }

    /**
     * Replaces the screen with the form for id, which must be a key of formsByMenu; a form with no
     * field records only shows a toast and keeps the current screen.
     */
    private void displayForm(String id) {
        if (formsByMenu.get(id).size() > 0) {

            // The new layout drops the menu views, and both lists start empty so they hold only
            // this form's views.
            setContentView(R.layout.activity_form);
            editTexts = new ArrayList<>();
            fileButtons=new ArrayList<>();
            Display display = getWindowManager().getDefaultDisplay();
            // Screen width in pixels is the base size: text inputs ask for two thirds and buttons
            // for a quarter, so at width 1080 an input asks for 720 and a button for 270.
            int width = display.getWidth();
            int height = display.getHeight();
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainFormItems);
            MyButton submitBTN = (MyButton) findViewById(R.id.sendbutton2);
            MyButton backBTN = (MyButton) findViewById(R.id.backbutton3);
            int i = 0;
            for (i = 0; i < formsByMenu.get(id).size(); i++) {
                // Each record gets a horizontal row; the input is added inside the switch and the
                // label after it, so the label sits at the row's end.
                LinearLayout rootLayout = new LinearLayout(this);
                rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rootLayout.setWeightSum(2);
                rootLayout.setGravity(Gravity.RIGHT);
                MyTextView textview = new MyTextView(this);
               // A required value of "1" marks the label with the star string; collectFormValues
               // reads the same flag back from the tag.
               if (formsByMenu.get(id).get(i).getRequired().equals("1")){
                   textview.setText(formsByMenu.get(id).get(i).getTitle() + " " + getString(R.string.star));
               }else
                   textview.setText(formsByMenu.get(id).get(i).getTitle());

                textview.setTextColor(Color.BLACK);
                textview.setGravity(Gravity.RIGHT | Gravity.CENTER);
                textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                // The record's type picks the input; a type not listed here leaves the row with
                // only its label.
                switch (formsByMenu.get(id).get(i).getType()) {
                    case "number":
                        MyEditText editText = new MyEditText(this);
                        editText.setTextColor(Color.BLACK);
                        // The view id is the record id parsed as an int, so ids must be numeric;
                        // collectFormValues turns it back into the string key sent to the server.
                        editText.setId(Integer.parseInt(formsByMenu.get(id).get(i).getId()));
                        // Input tags hold "kind/required"; the click and validation code split
                        // them on "/".
                        editText.setTag("number/"+formsByMenu.get(id).get(i).getRequired());
                        editText.setGravity(Gravity.CENTER);
                        editText.setSingleLine();
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // A max length above zero limits how many characters can be typed; zero
                        // leaves the input unlimited.
                        if (Integer.parseInt(formsByMenu.get(id).get(i).getMaxLength())>0)
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formsByMenu.get(id).get(i).getMaxLength()))});
                        editText.setLayoutParams(new LinearLayout.LayoutParams((width / 3) * 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        rootLayout.addView(editText);
                        editTexts.add(editText);
                        break;
                    case "string":
                        MyEditText Stringeditor = new MyEditText(this);
                        Stringeditor.setTextColor(Color.BLACK);
                        Stringeditor.setId(Integer.parseInt(formsByMenu.get(id).get(i).getId()));
                        Stringeditor.setTag("string/"+formsByMenu.get(id).get(i).getRequired());
                        Stringeditor.setGravity(Gravity.CENTER);
                        Stringeditor.setLayoutParams(new LinearLayout.LayoutParams((width / 3) * 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        if (Integer.parseInt(formsByMenu.get(id).get(i).getMaxLength())>0)
                            Stringeditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formsByMenu.get(id).get(i).getMaxLength()))});
                        // An email flag above zero replaces the tag kind with "email", which makes
                        // collectFormValues check the address format.
                        if (Integer.parseInt(formsByMenu.get(id).get(i).getEmailFlag())>0)
                            Stringeditor.setTag("email/"+formsByMenu.get(id).get(i).getRequired());

                        rootLayout.addView(Stringeditor);
                        editTexts.add(Stringeditor);
                        break;
                    case "image":
                        MyButton imageButton = new MyButton(this);
                        imageButton.setId(Integer.parseInt(formsByMenu.get(id).get(i).getId()));
                        // File buttons carry the size limit after the slash instead of the
                        // required flag, e.g. "pic/5" for a five-megabyte limit.
                        imageButton.setTag("pic/"+formsByMenu.get(id).get(i).getMaxFileSize());
                        imageButton.setGravity(Gravity.CENTER);
                        imageButton.setText(R.string.selectPic);
                        imageButton.setTextColor(Color.WHITE);
                        imageButton.setLayoutParams(new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        rootLayout.addView(imageButton);
                        fileButtons.add(imageButton);
                        break;
                    case "date":
                        // This local shadows the dateButton field; the field is set only when a
                        // date button is clicked.
                        MyButton dateButton = new MyButton(this);
                        dateButton.setId(Integer.parseInt(formsByMenu.get(id).get(i).getId()));
                        dateButton.setTag("date/"+formsByMenu.get(id).get(i).getRequired());
                        dateButton.setGravity(Gravity.CENTER);
                        dateButton.setText(R.string.selectDate);
                        dateButton.setTextColor(Color.WHITE);
                        dateButton.setLayoutParams(new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        rootLayout.addView(dateButton);
                        fileButtons.add(dateButton);
                        break;
                    case "pdf":
                        MyButton pdfButton = new MyButton(this);
                        pdfButton.setId(Integer.parseInt(formsByMenu.get(id).get(i).getId()));
                        pdfButton.setTag("pdf/"+formsByMenu.get(id).get(i).getMaxFileSize());
                        pdfButton.setGravity(Gravity.CENTER);
                        pdfButton.setText(R.string.selectFile);
                        pdfButton.setTextColor(Color.WHITE);
                        pdfButton.setLayoutParams(new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        rootLayout.addView(pdfButton);
                        fileButtons.add(pdfButton);
                        break;
                    case "word":
                        MyButton wordButton = new MyButton(this);
                        wordButton.setTextColor(Color.BLACK);
                        wordButton.setId(Integer.parseInt(formsByMenu.get(id).get(i).getId()));
                        wordButton.setTag("word/"+formsByMenu.get(id).get(i).getMaxFileSize());
                        wordButton.setGravity(Gravity.CENTER);
                        wordButton.setText(R.string.selectFile);
                        wordButton.setTextColor(Color.WHITE);
                        wordButton.setLayoutParams(new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        rootLayout.addView(wordButton);
                        fileButtons.add(wordButton);
                        break;

                }
                rootLayout.addView(textview);
                linearLayout.addView(rootLayout);

            }
            // Each listener dispatches on the tag kind: date opens the Persian date picker, and
            // the file kinds store their limit and open the matching picker.
            for (MyButton button:fileButtons){
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button tags are "kind/maxFileSize", except date buttons, which use
                        // "kind/required". Text field tags are "kind/required",
                        // where the required part is "1" or not.
                        String [] tags=v.getTag().toString().split("/");

                        switch (tags[0]) {
                            case "date":
                                PersianCalendar now = new PersianCalendar();
                                // Kept in the field so the later onDateSet call knows which button
                                // to update; the picker opens on today's Persian date.
                                dateButton = (MyButton) v;
                                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                                        FormCreatorActivity.this,
                                        now.getPersianYear(),
                                        now.getPersianMonth(),
                                        now.getPersianDay()
                                );
                                datePickerDialog.setThemeDark(false);
                                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");

                                break;
                            case "pic":
                                // Stored before the picker opens because the size check runs
                                // later, in onActivityResult.
                                maxFileSize=tags[1];
                                loadImagefromGallery(v);
                                break;
                            case "pdf":
                                maxFileSize=tags[1];
                                selectPDFFile(v);
                                break;
                            case "word":
                                maxFileSize=tags[1];
                                selectWordFile(v);
                                break;
                        }
                    }
                });


            }
            submitBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each submit starts from a clean flag; collectFormValues sets it again if a
                    // field fails.
                    validationFailed=false;
                    TreeMap<String,String> treeMap=new TreeMap();
                    treeMap.putAll(collectFormValues());
                    // A new object per click, so values of earlier submits are not carried over.
                    formData=new JSONObject();
                    Set<String> keySet=treeMap.keySet();
                    for (String key:keySet){
                        try {
                            formData.put(key,treeMap.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Nothing is posted when a check failed; the toasts from collectFormValues
                        // are the only feedback.
                        if (!validationFailed) {
                            submitForm();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            backBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back rebuilds the menu layout and reloads the form list from the
                    // database.
                    formVisible = false;
                    setContentView(R.layout.activity_form_creator);
                    loadMenu();

                }
            });
        } else {
            Toast.makeText(this, R.string.nothingToShow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills mainLayoutForm with one button per form from ContentDbWriter.getForms and reloads
     * formsByMenu for the "MenuId" intent extra. It runs from onCreate, the back button and a
     * successful submit, each time right after the menu layout is set, so the buttons land in a
     * fresh container.
     */
    private void loadMenu() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainLayoutForm);
        ContentDbWriter contentDbWriter = new ContentDbWriter(this);
        formsByMenu = contentDbWriter.loadForms(getIntent().getStringExtra("MenuId"));
        List<NameValuePair> forms = contentDbWriter.getForms();
        menuButtons = new ArrayList<>();
        for (int i = 0; i < forms.size(); i++) {
            MyButton menuButton = new MyButton(this);
            menuButton.setBackgroundResource(R.drawable.bg_bt_raise_color);
            menuButton.setText(forms.get(i).getValue());
            menuButton.setTextColor(Color.WHITE);
            // The form key becomes the button id, so keys must be numeric; the click handler turns
            // it back into a string.
            menuButton.setId(Integer.parseInt(forms.get(i).getKey()));
            linearLayout.addView(menuButton);
            menuButtons.add(menuButton);
            String data = "Creator Forms: " + forms.get(i).getValue();

        }
        for (MyButton button : menuButtons) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a button with id 7 gives selectedFormId "7" and formUrl
                    // AppUtils.baseUrl + "formContent/7".
                    selectedFormId = "" + v.getId();
                    formUrl=AppUtils.baseUrl+"formContent/"+selectedFormId;
                    displayForm(selectedFormId);
                    formVisible = true;
                }
            });
        }
    }

    /**
     * Reads every text input and date button of the current form and returns field id to trimmed
     * value. A failing field is left out, shows a toast and sets validationFailed, and the loop
     * goes on, so several toasts can appear. Example: input 12 tagged "number/1" holding " 42 "
     * gives {"12":"42"}, while an empty input tagged "string/1" is left out and fails the form.
     */
    private TreeMap<String, String> collectFormValues() {
        TreeMap<String, String> values=new TreeMap<>();
        for (EditText tmp:editTexts){
            String data=tmp.getText().toString().trim();
            String[] tags=tmp.getTag().toString().split("/");
            // Email fields are checked by AppUtils.isValidEmail whatever their required flag.
            if (tags[0].equals("email")){
                if (!AppUtils.isValidEmail(data)){
                    Toast.makeText(this, R.string.invalidEmail, Toast.LENGTH_LONG).show();
                    validationFailed=true;
                    continue;
                }else {
                    values.put(tmp.getId()+"",tmp.getText().toString().trim());

                }
            }

            else if (tags[1].equals("1")){
                // Required fields must be non-empty after trimming, so a field of only spaces
                // counts as empty.
                if (data.equals("")){
                    Toast.makeText(this, R.string.fillReq, Toast.LENGTH_LONG).show();
                    validationFailed=true;
                    continue;
                }else {
                    values.put(tmp.getId()+"",tmp.getText().toString().trim());
                }
            }else{
                // Optional fields are stored even when empty, as "".
                values.put(tmp.getId()+"",tmp.getText().toString().trim());

            }



        }
        // Date buttons are checked only when every text input passed.
        if(!validationFailed) {
            for (MyButton fileButton : fileButtons) {
                        // Image, PDF and Word buttons match no case here, so they add nothing to
                        // the returned values.
                        String tag=fileButton.getTag().toString().split("/")[0];
                        switch (tag){
                            case "date":
                                String dateText=fileButton.getText().toString().trim();
                                // A button still showing the select-date label counts as unset.
                                if (dateText.equals(getString(R.string.selectDate))) dateText="";
                                if (dateText.equals("") && fileButton.getTag().toString().split("/")[1].equals("1")){
                                    Toast.makeText(this, R.string.fillReq, Toast.LENGTH_LONG).show();
                                    validationFailed=true;
                                    // This break only leaves the switch, so the remaining buttons
                                    // are still checked; the failed date is not stored.
                                    break;
                                }
                                // An optional unset date is stored as "", a picked one as the
                                // "year/month/day" text set by onDateSet.
                                values.put(fileButton.getId()+"",dateText);
                                break;

                        }


            }
        }
        return values;
    }

    /**
     * Looks up the DATA column for contentUri and returns the first row's value, or null when the
     * query throws, yields no cursor, lacks the column or has no rows; onActivityResult then falls
     * back to getContentSize.
     */
    public String getRealPathFromUri(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor;
        try {
            cursor = managedQuery(contentUri, proj, null, null, null);
        } catch (RuntimeException e) {
            return null;
        }
        if (cursor == null) return null;

        int column_index = cursor

                .getColumnIndex(MediaStore.Images.Media.DATA);

        if (column_index < 0 || !cursor.moveToFirst()) return null;

        return cursor.getString(column_index);

    }

    /**
     * Returns the provider's SIZE value in bytes for uri, or 0 when there is no cursor or no row;
     * the cursor is closed on every path.
     */
    private long getContentSize(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) return 0;
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
    /**
     * An AsyncTask runs only once, so each call starts a new task.
     */
    public void submitForm() throws IOException {
        new FormSubmitTask().execute();
    }
    /**
     * Posts formData off the main thread and reports the outcome. The result is "" when offline,
     * the server's reply otherwise, and null when the background step throws.
     */
    public class FormSubmitTask extends AsyncTask<String, Void, String> {
        boolean internetAvailable;

        public FormSubmitTask() {
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                // The network check runs before the post, so an offline device gets the retry
                // toast without trying the request.
                internetAvailable = AppUtils.isNetworkConnected(FormCreatorActivity.this);
                if (internetAvailable) {
                    response = postForm(formUrl);
                } else {
                    response = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The dialog is dismissed first, so it closes even when s is null and the next
                // line throws into the catch, showing no toast.
                progressDialog.dismiss();
                if (s.equals("")) {
                    Toast.makeText(FormCreatorActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
                } else if (new JSONObject(s).getString("status").equals("true")) {
                    Toast.makeText(FormCreatorActivity.this, R.string.success, Toast.LENGTH_LONG).show();
                    // On success the menu layout and its buttons are restored.
                    setContentView(R.layout.activity_form_creator);
                    loadMenu();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends formData as one multipart form field named "0" holding its JSON text, e.g. "0" =
         * {"12":"42","15":"1402/5/9"}, and returns the response body as a string. The call blocks,
         * so it must run on a background thread, as doInBackground does.
         */
        public String postForm(String url) throws IOException {
            String responseString="";
            Request request = null;
            okhttp3.RequestBody body = null;
            if(!formData.toString().equals("")) {

                MultipartBody.Builder builder = new MultipartBody.Builder();

                builder.setType(MultipartBody.FORM);

               builder.addFormDataPart("0",formData.toString());

                body = builder.build();
                Request.Builder Builder = new Request.Builder();
                Builder.url(url);

                Builder.post(body);
                request = Builder.build();
                // execute runs the request on this thread; an I/O failure throws out of postForm
                // into the catch of doInBackground.
                Response response = httpClient.newCall(request).execute();
                responseString=response.body().string();
            }
            return responseString;

        }
    }
    /**
     * The request code routes the result to the gallery branch of onActivityResult.
     */
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, PICK_FILE_REQUEST);
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is incremented by one before display: year 1402, month 4, day 9 gives
        // "1402/5/9", text that collectFormValues later reads back as the value.
        dateButton.setText(year+"/"+(++monthOfYear)+"/"+dayOfMonth);
    }



    /**
     * Handles picker results: gallery and document picks each check the size against maxFileSize
     * and, when it fits, keep the last path segment as fileName and put it into fileParams. Any
     * other request code, a cancel or missing data returns early. Exceptions in either branch are
     * caught and shown as a generic toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // When an Image is picked
            if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK
                    && null != data) {

                // Get the Image from data
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The path comes from the DATA column; the size is then read from the file system.
                filePath = cursor.getString(columnIndex);
                cursor.close();
                // Bytes to kilobytes here, then megabytes below: 1,572,864 bytes gives 1536.0 KB
                // and 1.5 MB.
                double bytes = new File(filePath).length()/1024.0;
                // Locale.US keeps the decimal point, so Double.valueOf can parse the formatted
                // text in any device locale.
                DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

                fileSizeMb=Double.valueOf(f.format(bytes / 1024));

                // The size must be strictly below the limit: with "2", 1.5 MB passes and 2.0 MB
                // fails. A non-numeric limit throws into the catch.
                if (maxFileSize.equals("0")||fileSizeMb<Integer.parseInt(maxFileSize)){
                    String[] pathArray=filePath.split("/");
                    fileName=pathArray[pathArray.length -1];
                }else {
                    // An oversized pick returns before fileName and fileParams change.
                    validationFailed=true;
                    return;
                }

            }
            else if (requestCode == PICK_DOCUMENT_REQUEST && resultCode == RESULT_OK
                    && null != data) {

                Uri selectedPdfUri = data.getData();
                String path;
                // Above SDK 19 the path comes from the DATA column lookup; older versions take the
                // URI path directly.
                if (Build.VERSION.SDK_INT > 19){
                    path = getRealPathFromUri(selectedPdfUri);
                    String type=data.getType();
                    if (selectedPdfUri!=null) {
                        String uriString = selectedPdfUri.toString();
                        File myFile = null;
                        String myPath = null;
                        if (uriString.toLowerCase().startsWith("file://")) {
                            myFile = new File(URI.create(uriString));
                            myPath = myFile.getAbsolutePath();
                        }
                    }
                }
                else
                    path = selectedPdfUri.getPath();
                // When no path is found, the size comes from the provider's SIZE column; a size of
                // 0 passes any non-zero limit.
                double bytes = (path != null ? new File(path).length() : getContentSize(selectedPdfUri))/1024.0;
                DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

                fileSizeMb=Double.valueOf(f.format(bytes / 1024));

                if (maxFileSize.equals("0")||fileSizeMb<Integer.parseInt(maxFileSize)){
                    // The name is the last segment of the URI path, not of the file path found
                    // above.
                    String[] pathArray=selectedPdfUri.getPath().split("/");
                    fileName=pathArray[pathArray.length-1];
                }else {
                    validationFailed=true;
                    return;
                }

            }
            else {
                return;
            }
            // Reached only after a pick passed its size check.
            fileParams.put("filename", fileName);

        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * The progress dialog is created before loadMenu, so it exists before any form can be
     * submitted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_creator);
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        loadMenu();
    }
    /**
     * Opens a content picker filtered to PDF; the PDF and Word pickers both use
     * PICK_DOCUMENT_REQUEST.
     */
    public void selectPDFFile(View view) {

        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("application/pdf");
        startActivityForResult(target, PICK_DOCUMENT_REQUEST);
    }
    /**
     * Same flow as selectPDFFile, filtered to the "application/msword" type.
     */
    public void selectWordFile(View view) {

        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("application/msword");
        startActivityForResult(target, PICK_DOCUMENT_REQUEST);
    }
}
