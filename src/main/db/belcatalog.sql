-- The tables of belcatalog.db, the database the app copies from its assets on first launch.
-- The build turns this file into assets/belcatalog.db; rows come from the server's syncs.
CREATE TABLE "about_us" (id INTEGER PRIMARY KEY, title TEXT, content TEXT, image TEXT, packageId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "agency" (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, cityId INTEGER, packageId INTEGER, agencyName TEXT, name TEXT, family TEXT, code TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, addr TEXT, tels TEXT, site TEXT, telegram TEXT, instagram TEXT, email TEXT);
CREATE TABLE "attachments" (id INTEGER PRIMARY KEY, multimediaTypeId INTEGER, label TEXT, tableName TEXT, thumbnail TEXT, url TEXT, attachment_id TEXT, attachment_type TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "banner" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, url TEXT, rank INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "calendar" (id INTEGER PRIMARY KEY, packageId INTEGER, name TEXT, file TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "changes" (tableName TEXT, version INTEGER, getInformation INTEGER, subscribers INTEGER DEFAULT 0);
CREATE TABLE "city" (id INTEGER PRIMARY KEY, fatherId INTEGER, name TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "comment_rank" (id INTEGER PRIMARY KEY, commentSurveyId INTEGER, vote TEXT, macAddress TEXT, voteType TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "comment_survey" (id INTEGER PRIMARY KEY, fatherId INTEGER, frameId INTEGER, packageId INTEGER, comment TEXT, name TEXT, family TEXT, title TEXT, likes INTEGER, dislikes INTEGER, publishFlag TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "competition" (id INTEGER PRIMARY KEY, cType INTEGER, menuId INTEGER, packageId INTEGER, name TEXT, startDate TEXT, endDate TEXT, startTime TEXT, endTime TEXT, status TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "competition_answer" (id INTEGER PRIMARY KEY, competitionQuestionId INTEGER, correctId TEXT, answer TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "competition_question" (id INTEGER PRIMARY KEY, competitionId INTEGER, question TEXT, image TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "competition_submit" (competition_id INTEGER);
CREATE TABLE "contact_us" (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, contactUsTypeId INTEGER, packageId INTEGER, value TEXT, formType TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "contact_us_type" (id INTEGER PRIMARY KEY, name TEXT, type TEXT, itemKind TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "content" (id INTEGER PRIMARY KEY, multimediaTypeId INTEGER, tableTypeId INTEGER, frameId INTEGER, packageId INTEGER, textually TEXT, name TEXT, title TEXT, fileLocation TEXT, summary TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, comment_status TEXT, rank_status TEXT);
CREATE TABLE "default_image" (id INTEGER PRIMARY KEY, packageId INTEGER, record TEXT, type TEXT, image TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "events" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, eventType INTEGER, type TEXT, holiday INTEGER, year INTEGER, month INTEGER, day INTEGER, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "events_productive" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, type TEXT, holiday INTEGER, year INTEGER, month INTEGER, day INTEGER, shiftId INTEGER, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "events_productive_shift" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "events_productive_type" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, color TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "form" (id INTEGER PRIMARY KEY, title TEXT, text TEXT, menuId INTEGER);
CREATE TABLE "form_structure" (id INTEGER PRIMARY KEY, lable TEXT, formTypeId INTEGER, formId INTEGER, _size TEXT, _extention TEXT, _email TEXT, _minLength TEXT, _maxLength TEXT, _required TEXT);
CREATE TABLE "form_type" (id INTEGER PRIMARY KEY, type TEXT, value TEXT);
CREATE TABLE "frame" (id INTEGER PRIMARY KEY, menuId INTEGER, packageId INTEGER, frameNumber INTEGER, rankAvg TEXT, rankCount INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "frame_rank" (id INTEGER PRIMARY KEY, frameId INTEGER, hardwareIdentity TEXT, rank INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "gallery" (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, packageId INTEGER, galleryType TEXT, albumTitle TEXT, image TEXT, imageTitle TEXT, thumbnail TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "menu" (id INTEGER PRIMARY KEY, fatherId INTEGER, packageId INTEGER, blockId INTEGER, tableTypeId INTEGER, containerId INTEGER, shortcutId INTEGER, translatrId INTEGER, name TEXT, textually TEXT, weight INTEGER, partNumber INTEGER, icon TEXT, hasSummary TEXT, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, rank INTEGER, mdisplay TEXT);
CREATE TABLE "needful_link" (id INTEGER PRIMARY KEY, rank INTEGER, menuId INTEGER, packageId INTEGER, title TEXT, link_title TEXT, link TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "news" (id INTEGER PRIMARY KEY, cat_id INTEGER, title TEXT, summary TEXT, image TEXT, content TEXT, packageId INTEGER, source TEXT, link TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "news_cat" (id INTEGER PRIMARY KEY, rank INTEGER, packageId INTEGER, title TEXT, des TEXT, icon TEXT, subscriberGroupId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "news_galleries" (id INTEGER PRIMARY KEY, thumbnail TEXT, url TEXT, newsGallery_id TEXT, newsGallery_type TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "notif_schedule" (id INTEGER PRIMARY KEY, notificationId INTEGER, send_date TEXT, time TEXT, gdate TEXT, msg_id TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "notification" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, description TEXT, image TEXT, startDate TEXT, endDate TEXT, sendType TEXT, notifType TEXT, subscriberGroupId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT, read TEXT, submit TEXT DEFAULT '0');
CREATE TABLE "package" (id INTEGER PRIMARY KEY, appVersion TEXT, url TEXT, description TEXT);
CREATE TABLE "rss" (id INTEGER PRIMARY KEY, cat_id INTEGER, packageId INTEGER, title TEXT, link TEXT, des TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "service" (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, summary TEXT, content TEXT, image TEXT, packageId INTEGER, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "services_category" (id INTEGER PRIMARY KEY, rank INTEGER, packageId INTEGER, title TEXT, description TEXT, icon TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "slogan" (id INTEGER PRIMARY KEY, packageId INTEGER, title TEXT, content TEXT, startDate TEXT, endDate TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "splash" (id INTEGER PRIMARY KEY, packageId INTEGER, name TEXT, creatorId INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT);
CREATE TABLE "update_table" (table_name TEXT UNIQUE, updated_at TEXT);
CREATE TABLE "user" (id INTEGER PRIMARY KEY, name TEXT, last_name TEXT, user_name TEXT, phone_number TEXT, avatar TEXT, access_token TEXT, expire_token TEXT);
-- Forms come with the app (no sync fills them): the loan request form of menu 3.
INSERT INTO form_type (id, type, value) VALUES (1, 'number', ''), (2, 'string', ''), (3, 'date', ''), (4, 'image', '');
INSERT INTO form (id, title, text, menuId) VALUES (1, 'فرم درخواست وام', 'درخواست وام ضروری', 3);
INSERT INTO form_structure (id, lable, formTypeId, formId, _size, _extention, _email, _minLength, _maxLength, _required) VALUES
  (1, 'شماره عضویت', 1, 1, '0', '', '0', '0', '10', '1'),
  (2, 'نام و نام خانوادگی', 2, 1, '0', '', '0', '0', '50', '1'),
  (3, 'ایمیل', 2, 1, '0', '', '1', '0', '0', '0'),
  (4, 'تاریخ', 3, 1, '2', '', '0', '0', '0', '0');
