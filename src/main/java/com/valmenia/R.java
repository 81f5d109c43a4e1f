package com.valmenia;

public final class R {
    private R() {
    }

    public static final class color {
        public static int header_bg_end = 2131034161;
        public static int header_bg_start = 2131034162;
        public static int holo_actionbar_border = 2131034165;
        public static int holo_actionbar_end = 2131034166;
        public static int holo_actionbar_start = 2131034167;
        public static int holo_bg = 2131034168;
        public static int holo_bg_dark = 2131034169;
        public static int holo_blue = 2131034170;
        public static int holo_blue_dark = 2131034171;
        public static int holo_card = 2131034172;
        public static int holo_card_border = 2131034173;
        public static int holo_divider = 2131034174;
        public static int holo_green = 2131034175;
        public static int holo_green_dark = 2131034176;
        public static int holo_orange = 2131034177;
        public static int holo_orange_dark = 2131034178;
        public static int holo_purple = 2131034179;
        public static int holo_red = 2131034180;
        public static int holo_red_dark = 2131034181;
        public static int holo_text_disabled = 2131034182;
        public static int holo_text_hint = 2131034183;
        public static int holo_text_primary = 2131034184;
        public static int holo_text_secondary = 2131034185;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int avatar_size = 2131099731;
        public static int card_elevation = 2131099732;
        public static int divider_height = 2131099742;
        public static int section_header_height = 2131099765;
        public static int stat_row_height = 2131099766;
        public static int tab_height = 2131099767;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int avatar_border = 2131165263;
        public static int avatar_placeholder = 2131165264;
        public static int banner_overlay = 2131165265;
        public static int holo_actionbar_bg = 2131165274;
        public static int holo_button_bg = 2131165275;
        public static int holo_divider = 2131165276;
        public static int holo_edit_text_bg = 2131165277;
        public static int holo_list_selector = 2131165278;
        public static int ic_launcher = 2131165279;
        public static int rank_a = 2131165292;
        public static int rank_aminus = 2131165293;
        public static int rank_aplus = 2131165294;
        public static int rank_b = 2131165295;
        public static int rank_badge_bg = 2131165296;
        public static int rank_bminus = 2131165297;
        public static int rank_bplus = 2131165298;
        public static int rank_c = 2131165299;
        public static int rank_cminus = 2131165300;
        public static int rank_cplus = 2131165301;
        public static int rank_d = 2131165302;
        public static int rank_dplus = 2131165303;
        public static int rank_s = 2131165304;
        public static int rank_sminus = 2131165305;
        public static int rank_splus = 2131165306;
        public static int rank_ss = 2131165307;
        public static int rank_u = 2131165308;
        public static int rank_x = 2131165309;
        public static int rank_xplus = 2131165310;
        public static int rank_z = 2131165311;
        public static int tetr_background = 2131165312;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_about = 2131230759;
        public static int action_search = 2131230776;
        public static int avatar_image = 2131230784;
        public static int badge_desc = 2131230785;
        public static int badge_icon = 2131230786;
        public static int badge_label = 2131230787;
        public static int banner_image = 2131230788;
        public static int bio_text = 2131230790;
        public static int content_layout = 2131230801;
        public static int country_text = 2131230802;
        public static int error_layout = 2131230811;
        public static int error_text = 2131230812;
        public static int join_date_text = 2131230830;
        public static int level_text = 2131230831;
        public static int loading_frame = 2131230836;
        public static int progress_bar = 2131230849;
        public static int role_text = 2131230855;
        public static int search_btn = 2131230862;
        public static int search_edit = 2131230865;
        public static int season_label = 2131230872;
        public static int season_rank = 2131230873;
        public static int season_rank_icon = 2131230874;
        public static int season_stats = 2131230875;
        public static int season_tr = 2131230876;
        public static int stat_icon = 2131230888;
        public static int stat_label = 2131230889;
        public static int stat_value = 2131230890;
        public static int stats_container = 2131230891;
        public static int supporter_star = 2131230894;
        public static int tab_strip = 2131230896;
        public static int username_text = 2131230924;
        public static int view_pager = 2131230925;
        public static int xp_text = 2131230932;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_player = 2131427357;
        public static int fragment_profile = 2131427359;
        public static int fragment_stats_scroll = 2131427360;
        public static int item_badge_row = 2131427361;
        public static int item_season_row = 2131427362;
        public static int item_stat_row = 2131427363;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131492866;
        public static int menu_player = 2131492867;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int tetr = 2131558400;
        public static int tetr_foreground = 2131558401;
        public static int tetr_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131623963;
        public static int error_not_found = 2131623964;
        public static int loading = 2131623965;
        public static int no_data = 2131623966;
        public static int player_stats = 2131623967;
        public static int retry = 2131623968;
        public static int search_button = 2131623969;
        public static int search_hint = 2131623970;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689477;
        public static int HoloActionBar = 2131689634;
        public static int HoloActionBarTitle = 2131689635;
        public static int HoloButton = 2131689636;
        public static int HoloEditText = 2131689637;
        public static int HoloPanel = 2131689638;
        public static int StatLabel = 2131689666;
        public static int StatValue = 2131689667;

        private style() {
        }
    }
}
