package com.raltafen.dlsecondhospital;

public final class R {

	public static final class style {
		public final static int back_img_white = 2131689576;
		public final static int back_img_default = 2131689575;

		public final static int AppBaseTheme = 2131689472;
		public final static int AppTheme = 2131689485;
		public final static int BaseAppTheme = 2131689484;
		public final static int BaseAutoCompleteTextViewStyle = 2131689483;
		public final static int BaseButtonStyle = 2131689478;
		public final static int BaseCheckBoxStyle = 2131689480;
		public final static int BaseDialog = 2131689563;
		public final static int BaseEditTextStyle = 2131689479;
		public final static int BaseListViewStyle = 2131689491;
		public final static int BaseRadioButtonStyle = 2131689481;
		public final static int BaseTextViewStyle = 2131689477;
		public final static int BaseToggleButtonStyle = 2131689482;
		public final static int CCPAlertDialogAnimation = 2131689512;
		public final static int CCPAlertdialog = 2131689511;
		public final static int CCPAnimation_Activity_Holo = 2131689502;
		public final static int CCPBigButton = 2131689555;
		public final static int CCPBigGreenButton = 2131689558;
		public final static int CCPBigGreyButton = 2131689557;
		public final static int CCPBigRedButton = 2131689556;
		public final static int CCPBody = 2131689551;
		public final static int CCPBriefText = 2131689519;
		public final static int CCPButton = 2131689514;
		public final static int CCPCheckBox = 2131689553;
		public final static int CCPEditText = 2131689538;
		public final static int CCPFontEmptyMsgLarge = 2131689506;
		public final static int CCPFontPreferenceLarge = 2131689493;
		public final static int CCPFontPreferenceSmall = 2131689496;
		public final static int CCPFontPreferenceSummary = 2131689497;
		public final static int CCPFontTimeInList = 2131689517;
		public final static int CCPFontTipInList = 2131689513;
		public final static int CCPFontTitleInList = 2131689510;
		public final static int CCPFooter = 2131689533;
		public final static int CCPFormInputEditPass = 2131689543;
		public final static int CCPFormInputEditText = 2131689539;
		public final static int CCPFormInputTitleTextView = 2131689542;
		public final static int CCPFormInputView = 2131689537;
		public final static int CCPGroupListItem = 2131689548;
		public final static int CCPGroup_profile = 2131689498;
		public final static int CCPLabel = 2131689520;
		public final static int CCPLineActionButton = 2131689516;
		public final static int CCPLineButton = 2131689515;
		public final static int CCPLineEditPass = 2131689544;
		public final static int CCPLineEditText = 2131689541;
		public final static int CCPLineLabel = 2131689521;
		public final static int CCPList = 2131689546;
		public final static int CCPListItem = 2131689547;
		public final static int CCPListView = 2131689499;
		public final static int CCPPreferenceTextLarge = 2131689494;
		public final static int CCPPreferenceTextSmall = 2131689495;
		public final static int CCPProgressHorizontal = 2131689500;
		public final static int CCPRadioButton = 2131689501;
		public final static int CCPScroll = 2131689550;
		public final static int CCPSmallButton = 2131689503;
		public final static int CCPSmallGreenButton = 2131689504;
		public final static int CCPSmallGreyButton = 2131689505;
		public final static int CCPTheme_Holo_Transparent = 2131689570;
		public final static int CCPTitle = 2131689488;
		public final static int CCPTitleButton = 2131689489;
		public final static int ChattingItemSourceTextView = 2131689531;
		public final static int ChattingUIAvatarFrom = 2131689525;
		public final static int ChattingUIAvatarMaskFrom = 2131689524;
		public final static int ChattingUIAvatarMaskTo = 2131689526;
		public final static int ChattingUIAvatarTo = 2131689527;
		public final static int ChattingUIContent = 2131689518;
		public final static int ChattingUISenderText = 2131689522;
		public final static int ChattingUISplit = 2131689532;
		public final static int ChattingUIState = 2131689528;
		public final static int ChattingUIText = 2131689523;
		public final static int ChattingUIVoiceLength = 2131689530;
		public final static int ChattingUIWordCount = 2131689534;
		public final static int CheckboxStyle = 2131689573;
		public final static int DialogButton = 2131689565;
		public final static int DialogButton_Center = 2131689568;
		public final static int DialogButton_Left = 2131689566;
		public final static int DialogButton_Right = 2131689567;
		public final static int DialogTitle = 2131689561;
		public final static int ECAnimation_Activity = 2131689490;
		public final static int EditTextStyle = 2131689572;
		public final static int Group_member_operation = 2131689571;
		public final static int LauncherTheme = 2131689486;
		public final static int MyDialog = 2131689473;
		public final static int MyFullDialog = 2131689474;
		public final static int NavPage = 2131689507;
		public final static int ShadowedText = 2131689559;
		public final static int ShadowedText_Light = 2131689560;
		public final static int Style_Scrollable = 2131689564;
		public final static int Theme_Light_CustomDialog_Blue = 2131689569;
		public final static int Theme_Light_FullScreenDialogAct = 2131689562;
		public final static int Title_category = 2131689554;
		public final static int UnreadCountTipsStyle = 2131689508;
		public final static int UnreadDotStyle = 2131689509;
		public final static int VoiceAccountTitle = 2131689487;
		public final static int activity_background_translucent = 2131689574;
		public final static int app_grid_item_name_font = 2131689536;
		public final static int customProgressBar = 2131689475;
		public final static int mediumCustomProgressBar = 2131689535;
		public final static int notice_statusbar_appearance = 2131689545;
		public final static int primary_text_appearance = 2131689540;
		public final static int recLargeCustomProgressBar = 2131689492;
		public final static int settings_item_layout_single = 2131689552;
		public final static int smallCustomProgressBar = 2131689529;
		public final static int style_topbar_textview_shadow = 2131689549;
		public final static int transparent_dialog = 2131689476;
		
	}
	
	/**
	 * String
	 * 
	 */
	public static final class string {
		public final static int tips_login_accountpwd_null = 2131361876;
		public final static int tips_regist_1 = 2131361869;
		public final static int tips_regist_2 = 2131361870;
		public final static int tips_regist_3 = 2131361871;


		public final static int title_activity_setting_persion_info = 2131362008;
		public final static int title_activity_login_setting = 2131362007;
		public final static int title_activity_edit_configure = 2131362000;

		public final static int str_video_call_stop = 2131362102;
		public final static int str_video_call_begin = 2131362103;
		public final static int str_video_bottom_time = 2131362107;
		
		public final static int unread_count_overt_100 = 2131361831;
		
		public final static int updated_at = 2131361980;
		public final static int updated_just_now = 2131361981;
		public final static int vedio_switch = 2131362101;
		public final static int str_video_conference_join = 2131362224;
		public final static int str_video_conference_kick = 2131362225;
		public final static int str_video_conference_exit = 2131362226;
		public final static int video_c_logout = 2131362231;
		public final static int video_c_dismiss = 2131362232;
		public final static int video_c_logout_warning_tip = 2131362233;
		public final static int video_c_dismiss_warning_tip = 2131362234;
		
		public final static int toast_get_chatroom_list_failed = 2131362256;//获取会议列表失败
		
		public final static int tab_view_name = 2131361827;
		public final static int tab_loading = 2131361877;
		
		public final static int str_tone_tyep_spinner = 2131362136;
		public final static int str_xiao = 2131362263;
		public final static int str_video_manager_main_screen = 2131362239;
		public final static int str_video_manager_self_main_screen = 2131362240;
		public final static int str_video_remove_failed = 2131362243;
		public final static int str_video_manager_remove = 2131362241;
		
		public final static int str_video_switch_failed = 2131362242;
		public final static int x_vaccine_service_agreement = 2131361795;
		public final static int tv_welcome_skip = 2131361801;
		public final static int x_vaccine_reset_psw = 2131361798;
		public final static int x_vaccine_registered_win_hint = 2131361797;
		public final static int x_vaccine_change_psw = 2131361799;
		public final static int x_vaccine_registered_win = 2131361796;
		public final static int voip_not_wifi_warnning_title = 2131362253;
		public final static int voip_not_wifi_warnning_message = 2131362254;
		public final static int toast_video_dismiss_result = 2131362230;
		public final static int toast_confno_Illegal = 2131362180;
		public final static int time_error = 2131361982;
		public final static int tip_autojoin = 2131362138;
		public final static int tip_autoclose = 2131362137;
		public final static int tip_auto_del = 2131362139;
		public final static int take_title = 2131362198;
		public final static int talk_room_exit_room_tip = 2131362192;
		public final static int talk_room_exit_room = 2131362191;
		public final static int update_next = 2131362041;
		public final static int videomeeting_create = 2131362268;
		public final static int videomeeting_list = 2131362269;
		public final static int videomeeting_chatting = 2131362270;
		public final static int videomeeting_invite_voip = 2131362271;
		public final static int videomeeting_invite_phone = 2131362272;
		public final static int videomeeting_invite_member = 2131362273;
		public final static int video_send = 2131362197;
		public final static int video_record = 2131362196;
		public final static int video_publish_video_frame = 2131362211;
		public final static int vociemode = 2131362200;
		public final static int videomeeting_member_publish = 2131361935;
		public final static int videomeeting_member_unpublish = 2131361936;
		public final static int viewpager_indicator = 2131362029;
		public final static int video_tips_switch = 2131362229;
		public final static int video_tips_joining = 2131362223;
		public final static int video_conference_name = 2131362217;
		public final static int video_unpublish_video_frame = 2131362212;
		public final static int voice_cancel_rcd_release = 2131361841;
		public final static int str_video_desc = 2131362213;
		public final static int str_video_btn_call_end = 2131362104;
		public final static int top_tips_intercom_ing = 2131362193;
		public final static int top_tips_chatroom_forbid = 2131362160;
		public final static int top_tips_chatroom_disforbid = 2131362161;
		public final static int top_tips_connecting_wait = 2131362144;

		public final static int title_activity_search_group = 2131361999;
		public final static int str_video_chatting_tips = 2131362219;
	}

	public static final class styleable {
		public static final int[] CircleFlowIndicator = {
				2130771970,
				2130771971, 2130771972, 2130771973,
				2130771974,
				2130771975, 2130771976, 2130771977,
				2130771978
		};

		public static final int CircleFlowIndicator_activeColor = 0;

		public static final int CircleFlowIndicator_inactiveColor = 1;

		public static final int CircleFlowIndicator_radius = 2;

		public static final int CircleFlowIndicator_centered = 3;

		public static final int CircleFlowIndicator_fadeOut = 4;

		public static final int CircleFlowIndicator_inactiveType = 5;

		public static final int CircleFlowIndicator_activeType = 6;

		public static final int CircleFlowIndicator_circleSeparation = 7;

		public static final int CircleFlowIndicator_activeRadius = 8;

		public static final int[] ViewFlow = {
				2130771969
		};

		public static final int ViewFlow_sidebuffer = 0;

		public static final int[] SwipeBackLayout = {
			2130772035, 2130772036, 2130772037, 2130772038, 2130772039
		};
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
		public static final int SwipeBackLayout_shadow_bottom = 4;

        public static final int[] call_control = {
                2130772041
        };

        public static final int SpinnerView_Spinner_DropDownTitle = 1;
        public static final int SpinnerView_Spinner_item = 0;
        public static final int[] SpinnerView = {
                2130772042,
                2130772043
        };
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style = 7;
        
        
        
        public final static int[] RoundProgressBar = {
             2130772069,
             2130772070, 
             2130772071,
             2130772072,
             2130772073,
             2130772074,
             2130772075,
             2130772076
        };
        public final static int[] NumberPicker = {
                2130772059,
                2130772060, 
                2130772061,
                2130772062,
                2130772063,
                2130772064,
                2130772065,
                2130772066,
                2130772067,
                2130772068
           };
        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        //导出滑动列表属性
        public static final int myswipelistviewstyle_right_width = 0;
        public static final int[] myswipelistviewstyle = {
                2130771968
        };
        
        /** Format form_input*/
        public static final int form_input_form_layout = 0;
        public static final int form_input_form_title = 1;
        public static final int form_input_form_hint = 2;
        public static final int[] form_input = { 2130772010, 2130772011, 2130772012 };
        public static final int[] Circle =
                {
                        2130771994,
                        2130771995,
                        2130771996,
                        2130771997
                };

        public static final int Circle_circleBackground = 0;


        public static final int Circle_firstChildPosition = 1;

        public static final int Circle_rotateToCenter = 2;

        public static final int Circle_isRotating = 3;

        public static final int[] AppPanel =
                {
                        2130772008,
                        2130772009
                };

        public static final int AppPanel_dot_count = 0;

        public static final int AppPanel_dot_selected = 1;
        
        /** Format PullToRefresh  */
        public final static int[] PullToRefresh = {
                2130772018,
                2130772019,
                2130772020,
                2130772021,
                2130772022, 2130772023,
                2130772024,
                2130772025,
                2130772026,
                2130772027,
                2130772028,
                2130772029,
                2130772030
        };
       
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableTop = 7;
        public static final int PullToRefresh_ptrDrawableBottom = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        
        /** Format MaskLayout */
        public static final int MaskLayout_foreground = 0;
        public static final int MaskLayout_content_margin = 1;
        public static final int MaskLayout_content_marginLeft = 2;
        public static final int MaskLayout_content_marginRight = 3;
        public static final int MaskLayout_content_marginTop = 4;
        public static final int MaskLayout_content_marginBottom = 5;

        public final static int[] MaskLayout = {
    		2130772002,		
    		2130772003,
    		2130772004,
    		2130772005,
    		2130772006,
    		2130772007
        };
        /** Format setting_info*/
        public static final int setting_info_item_titleText = 0;
        public static final int setting_info_item_detailText = 1;
        public static final int setting_info_item_accessoryType = 2;
        public static final int setting_info_item_showDivider = 3;
        public final static int[] setting_info = {2130772014, 2130772015,
                2130772016, 2130772017};
        
        /** Format emojicon*/
        public static final int Emojicon_emojiconSize = 0;

        public static final int Emojicon_emojiconTextStart = 1;

        public static final int Emojicon_emojiconTextLength = 2;

        public static final int Emojicon_emojiconUseSystemDefault = 3;

        public static final int[] Emojicon = {2130772031, 2130772032,
                2130772033, 2130772034};

        /** Format ArcProgress */
        public static final int ArcProgress_borderWidth = 0;
        public static final int ArcProgress_unprogresColor = 1;
        public static final int ArcProgress_progressColor = 2;
        public static final int ArcProgress_tickWidth = 3;
        public static final int ArcProgress_tickDensity = 4;
        public static final int ArcProgress_bgShow = 5;
        public static final int ArcProgress_radiuss = 6;
        public static final int ArcProgress_arcbgColor = 7;
        public static final int ArcProgress_degree = 8;
        public static final int ArcProgress_centerDrawable = 9;
        public static final int ArcProgress_centerDrawableHeight = 10;
        public static final int ArcProgress_centerDrawableWidth = 11;
        public static final int ArcProgress_arcCapRound = 12;
        public static final int ArcProgress_progressStyle = 13;
        public static final int[] ArcProgress = {2130772044, 2130772045, 2130772046, 2130772047, 2130772048,
                2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055,
                2130772056, 2130772057};

        public static final int[] PercentLayout_Layout = {
                2130771980, 2130771981, 2130771982, 2130771983,
                2130771984, 2130771985, 2130771986, 2130771987,
                2130771988, 2130771989, 2130771990, 2130771991,
                2130771992, 2130771993
        };
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_textSizePercent = 9;
        public static final int PercentLayout_Layout_layout_maxWidthPercent = 10;
        public static final int PercentLayout_Layout_layout_maxHeightPercent = 11;
        public static final int PercentLayout_Layout_layout_minWidthPercent = 12;
        public static final int PercentLayout_Layout_layout_minHeightPercent = 13;
       
        public static final int call_control_call_direct = 0;
        public static final int CircleImageView_name = 0;
        public static final int[] CircleImageView = {2130771998};
    }

	public static final class xml {
		public final static int mimetypes = 2131099648;
	}

}
