/*
 * Turns a tap on a menu entry into either a background sync or the opening of locally stored
 * content. Entries from the menu table are routed by their type id. For most types, when the
 * device is online and the database holds a pending change for that content kind, a full or
 * incremental download URL is built and handed to an async task together with the progress bar.
 * Otherwise the bar is hidden and the stored data is opened, or a no-data toast is shown when
 * nothing is stored. Entries from any other table skip all syncing and open directly, and every
 * branch shares the same writer, context and refresh flag.
 */
package fold.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.notification.AgencyFetchTask;
import app.notification.CompetitionFetchTask;
import app.notification.ContactFetchTask;
import app.notification.ContentsSyncTask;
import app.notification.GalleriesSyncTask;
import app.notification.NeedfulsSyncTask;
import app.notification.NewsCategoriesSyncTask;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.AgencyExpandableActivity;
import ir.dormeVio.okhttp.ContactUsActivity;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.FormCreatorActivity;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.NeedFulActivity;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.CompetitionCountActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import models.User;

public class MenuClickHandler {

    /**
     * Used for the network check, toasts and activity launches, and passed to every sync task.
     */
    Context context;
    /**
     * Source of pending-change records, stored timestamps and local data for every branch. It is
     * not final because the non-menu branch at the end of openMenuItem replaces it with a fresh
     * writer, and later calls on this handler keep using that one.
     */
    ContentDbWriter dbHelper ;
    /**
     * Passed unchanged to the news and content sync tasks and to openMenuChildren; the other
     * content types ignore it.
     */
    boolean refresh;

    /**
     * Stores the three collaborators as given without null checks, so a null context or writer
     * fails only when openMenuItem first uses it.
     */
    public MenuClickHandler(Context context, ContentDbWriter dbHelper, boolean refresh) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.refresh = refresh;
    }

    /**
     * Dispatches one menu entry. menuCategory must be non-null, and for menu-table entries its
     * type id must be non-null too, because a Java switch on a null String throws
     * NullPointerException. The progress bar is either handed to one sync task or set to GONE on
     * every other path, so callers can show it before calling. Each break inside the nested ifs
     * leaves the whole switch, which is how a started task or an empty-data toast skips the open
     * call at the end of its case.
     */
    public void openMenuItem(final Category menuCategory, ProgressBar progressBar) {
        // A null table name counts as a menu entry. The match with "Menu" is case-sensitive, so
        // "menu" takes the direct-open branch at the end.
        boolean isMenuTable = menuCategory.getTableName() == null || menuCategory.getTableName().equals("Menu");
        if (isMenuTable) {
            String typeMessage = "Menu Table Type: " + menuCategory.getTableTypeId();
            String idMessage = "Menu Table ID: " + menuCategory.getId();
            // Type ids are compared as strings. "3" to "8" and "10" have their own cases, and "5"
            // opens a form without syncing. Any other id, such as "1" or "9", uses the generic
            // content handling under default.
            switch (menuCategory.getTableTypeId()) {
                case "3":
                    String galleryId = menuCategory.getId();
                    if (AppUtils.isNetworkConnected(context)) {
                        // A non-null pending-change record for the "gallery" key starts a
                        // download; with a null record the galleries already stored for this menu
                        // id are used.
                        if(dbHelper.getPendingChange("gallery") != null) {
                            String updatedAt = dbHelper.getGalleryUpdatedAtByMenu(galleryId);
                            String galleriesUrl;
                            // With no stored timestamp, or an empty one, the full-list URL is
                            // galleryUrl followed by the version code, e.g. code 12 gives
                            // galleryUrl + "12". With a stored value T the incremental URL is
                            // updateGalleryUrl + "12" + "/" + T.
                            if (updatedAt == null || updatedAt.equals("")) {
                                galleriesUrl = AppUtils.galleryUrl + AppUtils.appVersionCode;
                            } else {
                                galleriesUrl = AppUtils.updateGalleryUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            }
                            // The task gets the menu id and the progress bar, and this path leaves
                            // the bar as it is. The break skips openGallery.
                            new GalleriesSyncTask(context, galleryId, progressBar).execute(galleriesUrl);
                            break;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            // An empty local list shows the no-data toast and breaks out before
                            // openGallery.
                            if(dbHelper.getGalleries(galleryId).size() <= 0) {
                                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    } else {
                        // Offline, the stored galleries are the only source and are checked the
                        // same way as when no change is pending.
                        progressBar.setVisibility(View.GONE);
                        if(dbHelper.getGalleries(galleryId).size() <= 0) {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // Reached only when no task was started and at least one gallery is stored for
                    // this menu id.
                    dbHelper.openGallery(galleryId);
                    break;
                case "4":
                    String newsCategoryId = menuCategory.getId();
                    if (AppUtils.isNetworkConnected(context)) {
                        // A stored user selects the token-dependent lookups below. Null goes to
                        // the guest branch, which takes the same steps as an elapsed expiry.
                        User user = dbHelper.loadUser();
                        if (user != null) {
                            // The token expiry is parsed in this pattern using the device's
                            // default time zone. If parsing fails, expireToken is set to the
                            // current date, so the token is handled like an expired one.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expireToken = null;
                            try {
                                expireToken = formatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                expireToken = date;
                            }
                            // The current time is after the expiry, so the plain "news_cat"
                            // pending-change lookup decides whether to sync, the same lookup
                            // guests use.
                            if (date.compareTo(expireToken) > 0) {
                                if(dbHelper.getPendingChange("news_cat") != null) {
                                    // The timestamp comes from getNewsCategoryUpdatedAt() with no
                                    // id. Unlike the gallery, agency, contact, competition,
                                    // needful and content cases, one stored value therefore shapes
                                    // the URL for every news category.
                                    String newsCatUrl = "";
                                    String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        newsCatUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    } else {
                                        newsCatUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                    }
                                    // The refresh flag travels into the task along with the
                                    // category id.
                                    new NewsCategoriesSyncTask(context, newsCategoryId, refresh, progressBar).execute(newsCatUrl);
                                    break;
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    // The call with arguments 0 and false is used only to test for
                                    // an empty result. An empty result shows the toast and skips
                                    // openNewsCategory.
                                    if(dbHelper.loadNewsCategoriesPage(newsCategoryId, 0, false).size() <= 0) {
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            } else if (date.compareTo(expireToken) < 0) {
                                if(dbHelper.getPendingChangeWithSubscribers("news_cat") != null) {
                                    String newsCatUrl = "";
                                    String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        newsCatUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    } else {
                                        newsCatUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                    }
                                    new NewsCategoriesSyncTask(context, newsCategoryId, refresh, progressBar).execute(newsCatUrl);
                                    break;
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    if(dbHelper.loadNewsCategoriesPage(newsCategoryId, 0, false).size() <= 0) {
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            } else if (date.compareTo(expireToken) == 0) {
                                if(dbHelper.getPendingChange("news_cat") != null) {
                                    String newsCatUrl = "";
                                    String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        newsCatUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    } else {
                                        newsCatUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                    }
                                    new NewsCategoriesSyncTask(context, newsCategoryId, refresh, progressBar).execute(newsCatUrl);
                                    break;
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    if(dbHelper.loadNewsCategoriesPage(newsCategoryId, 0, false).size() <= 0) {
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            } else {
                                if(dbHelper.getPendingChange("news_cat") != null) {
                                    String newsCatUrl = "";
                                    String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        newsCatUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    } else {
                                        newsCatUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                    }
                                    new NewsCategoriesSyncTask(context, newsCategoryId, refresh, progressBar).execute(newsCatUrl);
                                    break;
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    if(dbHelper.loadNewsCategoriesPage(newsCategoryId, 0, false).size() <= 0) {
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }

                        } else { // Guest user
                            // With no stored user, the plain "news_cat" lookup is used, as for an
                            // elapsed token.
                            if(dbHelper.getPendingChange("news_cat") != null) {
                                String newsCatUrl = "";
                                String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    newsCatUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                } else {
                                    newsCatUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                }
                                new NewsCategoriesSyncTask(context, newsCategoryId, refresh, progressBar).execute(newsCatUrl);
                                break;
                            } else {
                                progressBar.setVisibility(View.GONE);
                                if(dbHelper.loadNewsCategoriesPage(newsCategoryId, 0, false).size() <= 0) {
                                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                        }
                    } else {
                        // Offline, only stored news is checked, and the user and token are not
                        // read at all.
                        progressBar.setVisibility(View.GONE);
                        if(dbHelper.loadNewsCategoriesPage(newsCategoryId, 0, false).size() <= 0) {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // Reached only when no task was started and the stored news check returned a
                    // non-empty list.
                    dbHelper.openNewsCategory(newsCategoryId, false);
                    break;

                case "5":
                    progressBar.setVisibility(View.GONE);
                    // Forms open immediately with no network check or sync. The extra key is
                    // "MenuId" with a capital M, unlike the "menuId" key the other activities
                    // receive, so the form screen must read that exact key.
                    Intent formIntent = new Intent(context, FormCreatorActivity.class);
                    formIntent.putExtra("MenuId", menuCategory.getId());
                    context.startActivity(formIntent);
                    break;

                // The agency, contact, competition and needful cases invert the gallery pattern.
                // Finding stored data starts the activity and breaks, while falling out of the ifs
                // reaches the shared no-data toast at the end of the case.
                case "6":
                    String agencyId  = menuCategory.getId();
                    if (AppUtils.isNetworkConnected(context)) {
                        if(dbHelper.getPendingChange("agency") != null) {
                            // The timestamp is read per agency menu id. An empty string counts as
                            // missing and selects the full-list URL.
                            String updatedAt = dbHelper.getAgencyUpdatedAt(agencyId);
                            String agencyUrl = "";
                            if (updatedAt == null || updatedAt.equals("")) {
                                agencyUrl = AppUtils.agencyUrl + AppUtils.appVersionCode;
                            } else {
                                agencyUrl = AppUtils.updateAgencyUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            }
                            new AgencyFetchTask(context, agencyId, progressBar).execute(agencyUrl);
                            break;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            // A non-empty stored list opens AgencyExpandableActivity with the id
                            // under "menuId". An empty one falls through to the toast after the
                            // if-else.
                            if(dbHelper.loadAgenciesByMenu(agencyId).size() > 0) {
                                Intent agencyIntent = new Intent(context, AgencyExpandableActivity.class);
                                agencyIntent.putExtra("menuId", menuCategory.getId());
                                context.startActivity(agencyIntent);
                                break;
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if(dbHelper.loadAgenciesByMenu(agencyId).size() > 0) {
                            Intent agencyIntent = new Intent(context, AgencyExpandableActivity.class);
                            agencyIntent.putExtra("menuId", menuCategory.getId());
                            context.startActivity(agencyIntent);
                            break;
                        }
                    }
                    // Reached only when no task was started and no agencies are stored for this
                    // id, whether online or offline.
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    break;

                case "7":
                    String contactId  = menuCategory.getId();
                    if (AppUtils.isNetworkConnected(context)) {
                        // Contact details follow the same flow under the "contact_us" key, with
                        // the timestamp read per contact menu id and ContactUsActivity opened from
                        // stored data.
                        if(dbHelper.getPendingChange("contact_us") != null) {
                            String contactUrl = "";
                            String updatedAt = dbHelper.getContactUsUpdatedAt(contactId);
                            if(updatedAt == null || updatedAt.equals("")) {
                                contactUrl = AppUtils.contactUsUrl + AppUtils.appVersionCode;
                            } else {
                                contactUrl = AppUtils.updateContactUsUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            }
                            new ContactFetchTask(context, contactId, progressBar).execute(contactUrl);
                            break;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if(dbHelper.loadContactUs(contactId).size() > 0) {
                                Intent contactUsActivity = new Intent(context, ContactUsActivity.class);
                                contactUsActivity.putExtra("menuId", menuCategory.getId());
                                context.startActivity(contactUsActivity);
                                break;
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if(dbHelper.loadContactUs(contactId).size() > 0) {
                            Intent contactUsActivity = new Intent(context, ContactUsActivity.class);
                            contactUsActivity.putExtra("menuId", menuCategory.getId());
                            context.startActivity(contactUsActivity);
                            break;
                        }
                    }
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    break;

                case "8" :
                    String competitionId  = menuCategory.getId();
                    if(AppUtils.isNetworkConnected(context)) {
                        // Competitions follow the same flow under the "competition" key, with the
                        // timestamp from getCompetitionUpdateTime for this id.
                        if(dbHelper.getPendingChange("competition") != null) {
                            String competitionUrl = "";
                            String updatedAt = dbHelper.getCompetitionUpdateTime(competitionId);
                            if(updatedAt == null || updatedAt.equals("")) {
                                competitionUrl = AppUtils.competitionUrl + AppUtils.appVersionCode;
                            } else {
                                competitionUrl = AppUtils.updateCompetitionUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            }
                            new CompetitionFetchTask(context, competitionId, progressBar).execute(competitionUrl);
                            break;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if(dbHelper.getCompetitionsByMenu(competitionId).size() > 0) {
                                Intent competitionCountActivity = new Intent(context, CompetitionCountActivity.class);
                                competitionCountActivity.putExtra("menuId", menuCategory.getId());
                                context.startActivity(competitionCountActivity);
                                break;
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if(dbHelper.getCompetitionsByMenu(competitionId).size() > 0) {
                            Intent competitionCountActivity = new Intent(context, CompetitionCountActivity.class);
                            competitionCountActivity.putExtra("menuId", menuCategory.getId());
                            context.startActivity(competitionCountActivity);
                            break;
                        }
                    }
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    break;

                case "10" :
                    String needfulId  = menuCategory.getId();
                    if(AppUtils.isNetworkConnected(context)) {
                        // Needful links follow the same flow under the "needful_link" key, with
                        // their timestamp from getUpdatedAt called with the needful menu id.
                        if(dbHelper.getPendingChange("needful_link") != null) {
                            String needfulLinkUrl = "";
                            String updatedAt = dbHelper.getUpdatedAt(needfulId);
                            if(updatedAt == null || updatedAt.equals("")) {
                                needfulLinkUrl = AppUtils.needfulUrl + AppUtils.appVersionCode;
                            } else {
                                needfulLinkUrl = AppUtils.updateNeedfulUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            }
                            new NeedfulsSyncTask(context, needfulId, progressBar).execute(needfulLinkUrl);
                            break;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if(dbHelper.getNeedfulLinksByMenu(needfulId).size() > 0) {
                                Intent needfulActivity = new Intent(context, NeedFulActivity.class);
                                needfulActivity.putExtra("menuId", menuCategory.getId());
                                context.startActivity(needfulActivity);
                                break;
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if(dbHelper.getNeedfulLinksByMenu(needfulId).size() > 0) {
                            Intent needfulActivity = new Intent(context, NeedFulActivity.class);
                            needfulActivity.putExtra("menuId", menuCategory.getId());
                            context.startActivity(needfulActivity);
                            break;
                        }
                    }
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    break;

                // Every type id without its own case lands here and syncs under the "content" key,
                // with the timestamp from getFrameUpdatedAt for this category.
                default:
                    String categoryId = menuCategory.getId();
                    if(AppUtils.isNetworkConnected(context)) {
                        if(dbHelper.getPendingChange("content") != null) {
                            String contentUrl = "";
                            String updatedAt = dbHelper.getFrameUpdatedAt(categoryId);
                            if (updatedAt == null || updatedAt.equals("")) {
                                contentUrl = AppUtils.contentUrl + AppUtils.appVersionCode;
                            } else {
                                contentUrl = AppUtils.updateContentUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            }
                            // Both this task and the later openMenuChildren call receive the
                            // refresh flag.
                            new ContentsSyncTask(context, categoryId, refresh, progressBar).execute(contentUrl);
                            break;
                        } else {
                            // Unlike the other cases, no emptiness check follows. Without a sync
                            // the children are opened even if nothing is stored, and no toast
                            // appears.
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Reached offline, or online with no pending "content" change.
                    dbHelper.openMenuChildren(categoryId, refresh);
                    break;
            }
        } else {
            // Entries from any other table bypass type routing, network checks and syncing.
            progressBar.setVisibility(View.GONE);
            // Replaces the shared writer field with a new one built from the same context. The
            // replacement stays in place for every later call on this handler.
            dbHelper = new ContentDbWriter(context);
            dbHelper.openCategory(menuCategory.getId());
        }
    }
}
