package com.talbedex.ihipster;

public final class R {
    public static final class anim {
        public static final int fade_in_view=0x7f040000;
        public static final int fade_out_view=0x7f040001;
    }
    public static final class attr {
        public static final int background=0x7f010000;
        public static final int border=0x7f010001;
        public static final int horizontal_spacing=0x7f010003;
        public static final int vertical_spacing=0x7f010002;
    }
    public static final class color {
        public static final int button_photo_tabbar_textcolour=0x7f050005;
        public static final int button_startscreen_textcolour=0x7f050004;
        public static final int button_textcolour=0x7f050003;
        public static final int tagBackgroundDefault=0x7f050001;
        public static final int tagBorderDefault=0x7f050000;
        public static final int tagPictureDetailViewBackground=0x7f050002;
    }
    public static final class drawable {
        public static final int accessoires_back=0x7f020000;
        public static final int advert=0x7f020001;
        public static final int back=0x7f020002;
        public static final int background_detailview_tags=0x7f020003;
        public static final int button_normal=0x7f020004;
        public static final int button_pressed=0x7f020005;
        public static final int button_setting_pressed=0x7f020006;
        public static final int button_settings=0x7f020007;
        public static final int camera_crop_height=0x7f020008;
        public static final int camera_crop_width=0x7f020009;
        public static final int camera_normal=0x7f02000a;
        public static final int camera_pressed=0x7f02000b;
        public static final int crop_btn_bg=0x7f02000c;
        public static final int crop_cancel=0x7f02000d;
        public static final int crop_done=0x7f02000e;
        public static final int crop_left_rotate=0x7f02000f;
        public static final int crop_right_rotate=0x7f020010;
        public static final int crop_tabbar=0x7f020011;
        public static final int face_laughing=0x7f020012;
        public static final int face_smile=0x7f020013;
        public static final int friends_normal=0x7f020014;
        public static final int friends_pressed=0x7f020015;
        public static final int grid_imagebackground=0x7f020016;
        public static final int hipster_button=0x7f020017;
        public static final int home_normal=0x7f020018;
        public static final int home_pressed=0x7f020019;
        public static final int ic_action_search=0x7f02001a;
        public static final int ic_launcher=0x7f02001b;
        public static final int icon_accept=0x7f02001c;
        public static final int icon_accept_small=0x7f02001d;
        public static final int icon_accessoires=0x7f02001e;
        public static final int icon_bart_rot=0x7f02001f;
        public static final int icon_bart_rot_120_120=0x7f020020;
        public static final int icon_filters=0x7f020021;
        public static final int icon_frame=0x7f020022;
        public static final int icon_remove=0x7f020023;
        public static final int icon_remove_small=0x7f020024;
        public static final int icon_save=0x7f020025;
        public static final int icon_share=0x7f020026;
        public static final int indicator_autocrop=0x7f020027;
        public static final int input_selector=0x7f020028;
        public static final int itembackground=0x7f020029;
        public static final int logo=0x7f02002a;
        public static final int logo_100=0x7f02002b;
        public static final int myprofile_normal=0x7f02002c;
        public static final int myprofile_pressed=0x7f02002d;
        public static final int myprofile_upper_buttons=0x7f02002e;
        public static final int people_normal=0x7f02002f;
        public static final int people_pressed=0x7f020030;
        public static final int picture_detailview_button=0x7f020031;
        public static final int picture_detailview_button_big=0x7f020032;
        public static final int picture_detailview_button_big2=0x7f020033;
        public static final int picture_detailview_button_pressed=0x7f020034;
        public static final int picture_detailview_comments=0x7f020035;
        public static final int picture_detailview_comments2=0x7f020036;
        public static final int picture_detailview_comments_button=0x7f020037;
        public static final int picture_detailview_like=0x7f020038;
        public static final int picture_detailview_like2=0x7f020039;
        public static final int picture_detailview_like_button=0x7f02003a;
        public static final int picture_detailview_views=0x7f02003b;
        public static final int picture_detailview_views2=0x7f02003c;
        public static final int picture_detailview_views_button=0x7f02003d;
        public static final int profile_background_add_friend_btn=0x7f02003e;
        public static final int profile_background_friends_btn=0x7f02003f;
        public static final int profile_background_photos_btn=0x7f020040;
        public static final int profile_background_remove_friend_btn=0x7f020041;
        public static final int profile_background_settings_btn=0x7f020042;
        public static final int profile_settings_icon=0x7f020043;
        public static final int profile_statusbackgound=0x7f020044;
        public static final int shop_normal=0x7f020045;
        public static final int shop_pressed=0x7f020046;
        public static final int startscreen_camera_button=0x7f020047;
        public static final int startscreen_friends_button=0x7f020048;
        public static final int startscreen_home_button=0x7f020049;
        public static final int startscreen_myprofile_button=0x7f02004a;
        public static final int startscreen_people_button=0x7f02004b;
        public static final int startscreen_shop_button=0x7f02004c;
        public static final int stub=0x7f02004d;
        public static final int stub_s=0x7f02004e;
        public static final int tabbar_up=0x7f02004f;
        public static final int textfield_default=0x7f020050;
        public static final int textfield_disabled=0x7f020051;
        public static final int user_caption_button=0x7f020052;
        public static final int user_caption_tab=0x7f020053;
    }
    public static final class id {
        public static final int Discover_tagsListView=0x7f09000a;
        public static final int FrameLayout1=0x7f09008c;
        public static final int Friends_friendSearchListView=0x7f090012;
        public static final int LinearLayout1=0x7f09000c;
        public static final int RadioGroup1=0x7f090053;
        public static final int RelativeLayout1=0x7f090033;
        public static final int ScrollView01=0x7f09005f;
        public static final int TextView01=0x7f090014;
        public static final int TextView02=0x7f09002b;
        public static final int WebView01=0x7f090015;
        public static final int acceptButton=0x7f090010;
        public static final int addHashTagButton=0x7f090042;
        public static final int agbAcceptButton=0x7f090047;
        public static final int birthDay=0x7f090059;
        public static final int button_agbs=0x7f09004d;
        public static final int button_datasecurity=0x7f09004e;
        public static final int button_facebook=0x7f090050;
        public static final int button_imprint=0x7f09004f;
        public static final int button_tutorial=0x7f09004c;
        public static final int cancelButton=0x7f090006;
        public static final int city=0x7f090057;
        public static final int commentButton=0x7f090096;
        public static final int commentEMailNotification=0x7f09007c;
        public static final int commentPushNotification=0x7f090078;
        public static final int commentView_Date=0x7f090084;
        public static final int commentView_text=0x7f090083;
        public static final int commentView_username=0x7f090082;
        public static final int commentsLayout=0x7f090043;
        public static final int comments_imageView_avatar=0x7f090081;
        public static final int declineButton=0x7f090011;
        public static final int discard=0x7f090087;
        public static final int discoverViewSwitcher=0x7f090007;
        public static final int editComment_textEdit=0x7f090044;
        public static final int email=0x7f09005a;
        public static final int emailButton=0x7f090076;
        public static final int firstName=0x7f090051;
        public static final int friendActivity_listView=0x7f09000b;
        public static final int friendsButton=0x7f090061;
        public static final int friendsCounter=0x7f09002d;
        public static final int friends_listitem_city=0x7f09000f;
        public static final int friends_listitem_username=0x7f09000e;
        public static final int friendshipConfirmEMailNotification=0x7f09007e;
        public static final int friendshipConfirmPushNotification=0x7f09007a;
        public static final int friendshipRequestEMailNotification=0x7f09007f;
        public static final int friendshipRequestPushNotification=0x7f09007b;
        public static final int gender_female=0x7f090056;
        public static final int gender_male=0x7f090055;
        public static final int gender_none=0x7f090054;
        public static final int hashTagEditText=0x7f090041;
        public static final int hastTagListView=0x7f09003e;
        public static final int header_text=0x7f090001;
        public static final int hideBirthday=0x7f090072;
        public static final int hideBirthdayFriends=0x7f09006a;
        public static final int hideCity=0x7f09006f;
        public static final int hideCityFriends=0x7f090067;
        public static final int hideEmail=0x7f090071;
        public static final int hideEmailFriends=0x7f090069;
        public static final int hideFriendsPublicViewSwitcher=0x7f090063;
        public static final int hideGender=0x7f09006e;
        public static final int hideGenderFriends=0x7f090066;
        public static final int hideName=0x7f09006d;
        public static final int hideNameFriends=0x7f090065;
        public static final int hideShortInfo=0x7f090074;
        public static final int hideShortInfoFriends=0x7f09006c;
        public static final int hideWebsite=0x7f090073;
        public static final int hideWebsiteFriends=0x7f09006b;
        public static final int hideZipCode=0x7f090070;
        public static final int hideZipCodeFriends=0x7f090068;
        public static final int homeActivity_listView=0x7f090013;
        public static final int horizontalScrollView1=0x7f09003c;
        public static final int image=0x7f09000d;
        public static final int imageButton_choosePhotoFromGallery=0x7f090035;
        public static final int imageButton_takePhoto=0x7f090034;
        public static final int imageView=0x7f09008e;
        public static final int imageView1=0x7f090017;
        public static final int inner_upperProfileControls=0x7f090024;
        public static final int iv_icon=0x7f090085;
        public static final int lastName=0x7f090052;
        public static final int likeButton=0x7f090097;
        public static final int likeEMailNotification=0x7f09007d;
        public static final int likePushNotification=0x7f090079;
        public static final int linearLayout2=0x7f090040;
        public static final int loginActivity_ButtonForgotPassword=0x7f09001c;
        public static final int loginActivity_ButtonLogin=0x7f09001a;
        public static final int loginActivity_ButtonRegister=0x7f09001b;
        public static final int loginActivity_EditTextEMail=0x7f090048;
        public static final int loginActivity_EditTextPassword=0x7f090019;
        public static final int loginActivity_EditTextUser=0x7f090018;
        public static final int mainActivity_ButtonCamera=0x7f090021;
        public static final int mainActivity_ButtonDiscover=0x7f090020;
        public static final int mainActivity_ButtonFriends=0x7f09001f;
        public static final int mainActivity_ButtonHome=0x7f09001d;
        public static final int mainActivity_ButtonMyProfile=0x7f09001e;
        public static final int main_SandboxView=0x7f09003b;
        public static final int menu_delete=0x7f09009e;
        public static final int menu_imprint=0x7f09009b;
        public static final int menu_loggoff=0x7f09009a;
        public static final int menu_reload=0x7f090098;
        public static final int menu_save=0x7f09009d;
        public static final int menu_search=0x7f090099;
        public static final int menu_share=0x7f09009c;
        public static final int myprofile_pictureGrid=0x7f090004;
        public static final int newDiscoverButton=0x7f090003;
        public static final int notificationView=0x7f09008b;
        public static final int notificationsSettings_Button=0x7f09004b;
        public static final int photoCounter=0x7f09002a;
        public static final int photomanipulating_item_imageView=0x7f09008d;
        public static final int photomanipulation_done_button=0x7f09003a;
        public static final int photomanipulation_filter_button=0x7f090037;
        public static final int photomanipulation_frame_button=0x7f090038;
        public static final int photomanipulation_itemChooseLayout=0x7f09003d;
        public static final int photomanipulation_share_button=0x7f090039;
        public static final int photomanipulation_wardrobe_button=0x7f090036;
        public static final int pictureDetailView_imageView_avatar=0x7f090092;
        public static final int picture_detailView_date_TextView=0x7f090094;
        public static final int picture_detailView_username_TextView=0x7f090093;
        public static final int privacyAndNotificationsViewSwitcher=0x7f090060;
        public static final int privacySettings_Button=0x7f09004a;
        public static final int profileDeletion_Button=0x7f09005e;
        public static final int profileLogout_Button=0x7f09005d;
        public static final int profile_NameTextView=0x7f090022;
        public static final int profile_URL=0x7f090031;
        public static final int profile_avatarImageView=0x7f090025;
        public static final int profile_birthday=0x7f090027;
        public static final int profile_button_friends=0x7f09002c;
        public static final int profile_button_photos=0x7f090029;
        public static final int profile_button_settings_add_remove=0x7f09002f;
        public static final int profile_city=0x7f090028;
        public static final int profile_frame=0x7f090091;
        public static final int profile_mail=0x7f090030;
        public static final int profile_shortInfo=0x7f090032;
        public static final int profile_username=0x7f090026;
        public static final int publicButton=0x7f090062;
        public static final int publishButton=0x7f09003f;
        public static final int pushButton=0x7f090075;
        public static final int pushEmailViewSwitcher=0x7f090077;
        public static final int randomDiscoverButton=0x7f090002;
        public static final int rotateLeft=0x7f090089;
        public static final int rotateRight=0x7f090088;
        public static final int save=0x7f09008a;
        public static final int scrollView1=0x7f090016;
        public static final int sendButton=0x7f090045;
        public static final int settingsViewSwitcher=0x7f090049;
        public static final int shortInfo=0x7f09005c;
        public static final int tagInput=0x7f090005;
        public static final int tagSearchButton=0x7f090009;
        public static final int tagTextView=0x7f090090;
        public static final int tagViewLayout=0x7f09008f;
        public static final int textView1=0x7f09002e;
        public static final int textView2=0x7f090064;
        public static final int topView=0x7f090000;
        public static final int tv_name=0x7f090086;
        public static final int upperProfileControls=0x7f090023;
        public static final int userSearchButton=0x7f090008;
        public static final int viewButton=0x7f090095;
        public static final int viewSwitcher=0x7f090046;
        public static final int webView=0x7f090080;
        public static final int website=0x7f09005b;
        public static final int zipCode=0x7f090058;
    }
    public static final class layout {
        public static final int activity_discover=0x7f030000;
        public static final int activity_discover_search=0x7f030001;
        public static final int activity_friends=0x7f030002;
        public static final int activity_friends_listviewitem=0x7f030003;
        public static final int activity_friends_search=0x7f030004;
        public static final int activity_home=0x7f030005;
        public static final int activity_htmlview=0x7f030006;
        public static final int activity_login=0x7f030007;
        public static final int activity_main=0x7f030008;
        public static final int activity_myprofile=0x7f030009;
        public static final int activity_photochoosesource=0x7f03000a;
        public static final int activity_photomanipulation=0x7f03000b;
        public static final int activity_phototag=0x7f03000c;
        public static final int activity_picturedetail=0x7f03000d;
        public static final int activity_register=0x7f03000e;
        public static final int activity_resetpassword=0x7f03000f;
        public static final int activity_settings=0x7f030010;
        public static final int activity_shopview=0x7f030011;
        public static final int comment_cellview=0x7f030012;
        public static final int crop_selector=0x7f030013;
        public static final int cropimage=0x7f030014;
        public static final int grid_imageitem=0x7f030015;
        public static final int photomanipulating_item=0x7f030016;
        public static final int picture_detailview=0x7f030017;
        public static final int tag=0x7f030018;
    }
    public static final class menu {
        public static final int activity_basereloading=0x7f080000;
        public static final int activity_discover=0x7f080001;
        public static final int activity_friends=0x7f080002;
        public static final int activity_main=0x7f080003;
        public static final int activity_picturedetail=0x7f080004;
        public static final int activity_picturedetail_mine=0x7f080005;
    }
    public static final class string {
        public static final int SearchFriends=0x7f060054;
        public static final int __api_url=0x7f060001;
        public static final int api_password=0x7f060058;
        public static final int api_username=0x7f060057;
        public static final int agb=0x7f060048;
        public static final int agb_accept=0x7f06003e;
        public static final int agb_decline=0x7f06003f;
        public static final int agbs=0x7f06003c;
        public static final int already_registered=0x7f06001e;
        public static final int api_url=0x7f060000;
        public static final int app_name=0x7f060002;
        public static final int button_forgot_password=0x7f06000a;
        public static final int button_login=0x7f060008;
        public static final int button_register=0x7f060009;
        public static final int button_registerandsign=0x7f06001b;
        public static final int button_resetpassword=0x7f060032;
        public static final int cancel=0x7f060033;
        public static final int crop_done=0x7f06003a;
        public static final int datasecurity=0x7f06003d;
        public static final int delete_picture_text=0x7f06003b;
        public static final int email_placeholder=0x7f060012;
        public static final int error_config=0x7f06001d;
        public static final int facebook_link=0x7f06004f;
        public static final int friendsscreen_title=0x7f060019;
        public static final int gcm_deleted=0x7f060024;
        public static final int gcm_error=0x7f060022;
        public static final int gcm_message=0x7f060021;
        public static final int gcm_recoverable_error=0x7f060023;
        public static final int gcm_registered=0x7f06001f;
        public static final int gcm_unregistered=0x7f060020;
        public static final int gender_short_female=0x7f06004a;
        public static final int gender_short_male=0x7f060049;
        public static final int hello_world=0x7f060003;
        public static final int homescreen_title=0x7f06001a;
        public static final int imprint=0x7f06004c;
        public static final int login_invalid_username_or_password=0x7f060031;
        public static final int menu_delete=0x7f060051;
        public static final int menu_loggoff=0x7f060011;
        public static final int menu_save=0x7f060052;
        public static final int menu_search=0x7f060053;
        public static final int menu_settings=0x7f060004;
        public static final int menu_share=0x7f060050;
        public static final int name_or_tag=0x7f060035;
        public static final int name_search_hint=0x7f060055;
        public static final int notification_settings=0x7f06004e;
        public static final int notifications_description=0x7f060040;
        public static final int notifications_description_email=0x7f060041;
        public static final int ok=0x7f060034;
        public static final int options_clear=0x7f06002c;
        public static final int options_exit=0x7f06002d;
        public static final int options_register=0x7f06002a;
        public static final int options_unregister=0x7f06002b;
        public static final int password_placeholder=0x7f060007;
        public static final int photo_bar_done=0x7f060018;
        public static final int photo_bar_filters=0x7f060015;
        public static final int photo_bar_frames=0x7f060016;
        public static final int photo_bar_share=0x7f060017;
        public static final int photo_bar_wardrobe=0x7f060014;
        public static final int photomanipulation_delete_accessoires_text=0x7f060010;
        public static final int profile_logout=0x7f06004b;
        public static final int register_email_exists=0x7f06002f;
        public static final int register_invalid_email_address=0x7f060030;
        public static final int register_top_sing_up_for=0x7f060013;
        public static final int register_username_exits=0x7f06002e;
        public static final int reload=0x7f060038;
        public static final int request_profile_deletion=0x7f060039;
        public static final int server_register_error=0x7f060028;
        public static final int server_registered=0x7f060026;
        public static final int server_registering=0x7f060025;
        public static final int server_unregister_error=0x7f060029;
        public static final int server_unregistered=0x7f060027;
        public static final int settings_button_data_security=0x7f060046;
        public static final int settings_button_imprint=0x7f060047;
        public static final int settings_commentPushNotification=0x7f060042;
        public static final int settings_friendshipConfirmPushNotification=0x7f060044;
        public static final int settings_friendshipRequestPushNotification=0x7f060045;
        public static final int settings_likePushNotification=0x7f060043;
        public static final int startscreen_button_camera=0x7f06000c;
        public static final int startscreen_button_friends=0x7f06000e;
        public static final int startscreen_button_home=0x7f06000b;
        public static final int startscreen_button_myprofile=0x7f06000d;
        public static final int startscreen_button_people=0x7f06000f;
        public static final int startscreen_button_shop=0x7f060056;
        public static final int tags=0x7f060037;
        public static final int tagscreen=0x7f06001c;
        public static final int title_activity_main=0x7f060005;
        public static final int tutorial=0x7f06004d;
        public static final int user=0x7f060036;
        public static final int username_placeholder=0x7f060006;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a TagListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TagListView_horizontal_spacing com.talbedex.ihipster:horizontal_spacing}</code></td><td></td></tr>
           <tr><td><code>{@link #TagListView_vertical_spacing com.talbedex.ihipster:vertical_spacing}</code></td><td></td></tr>
           </table>
           @see #TagListView_horizontal_spacing
           @see #TagListView_vertical_spacing
         */
        public static final int[] TagListView={
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.talbedex.ihipster.R.attr#horizontal_spacing}
          attribute's value can be found in the {@link #TagListView} array.

          @attr name com.talbedex.ihipster:horizontal_spacing
        */
        public static final int TagListView_horizontal_spacing=1;
        /**
          <p>This symbol is the offset where the {@link com.talbedex.ihipster.R.attr#vertical_spacing}
          attribute's value can be found in the {@link #TagListView} array.

          @attr name com.talbedex.ihipster:vertical_spacing
        */
        public static final int TagListView_vertical_spacing=0;
        /** Attributes that can be used with a TagView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TagView_background com.talbedex.ihipster:background}</code></td><td></td></tr>
           <tr><td><code>{@link #TagView_border com.talbedex.ihipster:border}</code></td><td></td></tr>
           </table>
           @see #TagView_background
           @see #TagView_border
         */
        public static final int[] TagView={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.talbedex.ihipster.R.attr#background}
          attribute's value can be found in the {@link #TagView} array.

          @attr name com.talbedex.ihipster:background
        */
        public static final int TagView_background=0;
        /**
          <p>This symbol is the offset where the {@link com.talbedex.ihipster.R.attr#border}
          attribute's value can be found in the {@link #TagView} array.

          @attr name com.talbedex.ihipster:border
        */
        public static final int TagView_border=1;
    };
}
