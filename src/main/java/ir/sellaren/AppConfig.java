/*
 * Holds fixed build-time choices as enum types and as static final fields of those types, which
 * other code reads to pick behaviour. Many enums are two-valued ON/OFF switches. They are kept as
 * distinct types, so one switch's value cannot be passed where another is expected. Field
 * initializers and the static block run once, in textual order, when the class is first
 * initialized.
 */
package ir.sellaren;

public class AppConfig {
    // DEFAULT MODE
    public enum OpenerTheme {MAIN_THEME, OPENER_THEME}

    /**
     * Has the same constants as ThemeStyle but is a separate type, so values of one are not
     * assignable to the other.
     */
    public enum ThemeChoice {MAIN_THEME, FLAT_THEME}

    public enum CityName {ARAK, TEHRAN}

    /**
     * ordinal() and values() follow declaration order, so inserting or reordering constants
     * changes any index-based use or stored ordinal.
     */
    public enum BasePosition {
        BASE_TOP,
        BASE_LEFT,
        BASE_LEFT_MEDIUM,
        BASE_LEFT_LARGE,
        BASE_CONVEX_LEFT,
        BASE_RIGHT,
        BASE_RIGHT_LARGE,
        BASE_BOTTOM,
        BASE_CENTER,
        BASE_CENTER_LINE,
        BASE_CENTER_LINE_MEDIUM,
        BASE_BOTTOM_RIGHT,
        BASE_BOTTOM_RIGHT_LARGE,
        BASE_TOP_LARGE,
        BASE_LEFT_STAIR_LARGE,
        BASE_LEFT_STAIR_CENTER,
        BASE_RIGHT_STAIR_LARGE,
        BASE_RIGHT_STAIR_LARGE_UP,
        BASE_RIGHT_MEDIUM,
        BASE_RIGHT_MEDIUM_BOTTOM,
        BASE_RIGHT_LARGE_BOTTOM,
        BASE_RIGHT_STAIR_CENTER,
        BASE_LEFT_jj_LARGE,
        BASE_RIGHT_STAIR_MEDIUM
    }

    /**
     * Enum constants are singletons, so comparing them with == is valid here, as for every enum in
     * this class.
     */
    public enum MonthPosition {MONTH_TOP, MONTH_LEFT, MONTH_RIGHT, MONTH_BOTTOM}

    // TOGGLE MODE
    public enum ToggleState {ON, OFF}

    public enum ToggleAlt {ON, OFF}

    public enum ToggleLight {ON, OFF}

    // APP SECTION
    public enum AppSection {CALENDAR, STORE}

    public enum TickerMode {STATIC, DYNAMIC}

    public enum ToggleSwitch {ON, OFF}

    public enum ToggleFlag {ON, OFF}

    public enum ThemeStyle {MAIN_THEME, FLAT_THEME}

    public enum ShowOption {ON, OFF}

    public enum ProfileMode {USER_PROFILE, SETTINGS}

    public enum IntroMode {ON, OFF}

    public enum ToggleOption {ON, OFF}

    public enum FillStyle {STROKE, FILL}

    public enum FirstLaunchMode {ON, OFF}

    public enum RandomMode {ON, OFF}

    public enum Language {PERSIAN, ENGLISH}

    /**
     * valueOf finds constants by name and ordinal() by position, so renaming or reordering them
     * affects any code that stores either.
     */
    public enum CalendarType {
        LOCAL_CALENDAR,
        BEL_CALENDAR,
        BANK_MELLI_CALENDAR,
        REFAH_BANK_CALENDAR,
        TRIAL_VERSION_CALENDAR,
        MOKHABERAT_CALENDAR,
        ENTEGHAL_GAZ_IRAN_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_ESFAHAN_CALENDAR,
        JAHAD_KESHAVARZI_HAMEDAN_CALENDAR,
        PERSIAN_BANK_CALENDAR,
        SADERAT_BANK_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KOHGILUYEH_CALENDAR,
        NIEKOO_TARH_SAZAN_SEPAHAN_CALENDAR,
        MASHINSAZI_CALENDAR,
        AZARINGAS_CALENDAR,
        BIMEH_ALBORZ_CALENDAR,
        IRALCO_CALENDAR,
        IRANCOMBINE_CALENDAR,
        ABFA_MARKAZI_CALENDAR,
        JAHAD_DANESHGAHI_CALENDAR,
        ABFA_QAZVIN_CALENDAR,
        SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR,
        PETROSHIMI_KHORASAN_CALENDAR,
        KESHAVARZI_BANK_TABRIZ_CALENDAR,
        SHAHRDARI_ARAK_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR,
        NAFT_GAZ_AGHAJARI_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_RAZAVI_CALENDAR,
        AB_KHAK_PARS,
        HESABDARI_SHAHRKORD_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KORDESTAN_CALENDAR,
        MIRATH_FARHANGI_KASHAN_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_FARS_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_LORESTAN_CALENDAR,
        CABIN_PLUS_CALENDAR,
        PETROSHIMI_BOOSHEHR_CALENDAR,
        GLOBAL_HOLDING_CALENDAR,
        KADOUS_CALENDAR,
        AYANDEHSAZ_FUND_CALENDAR,
        ALMAS_KARAN_CALENDAR
    }

    // APP MODES
    public static final CalendarType calendarType = CalendarType.AYANDEHSAZ_FUND_CALENDAR;
    /**
     * These static final fields, like the ones below, are set once during class initialization and
     * cannot be reassigned at run time. Changing a mode means editing its initializer.
     */
    public static final BasePosition basePosition = BasePosition.BASE_RIGHT_LARGE;
    public static final MonthPosition monthPosition = MonthPosition.MONTH_RIGHT;

    static {
        // Unused modes, only referenced here
        OpenerTheme openerTheme = OpenerTheme.OPENER_THEME;
        // These are locals of the static block, not fields, so nothing outside the class
        // initializer can read them.
        ThemeChoice themeChoice = ThemeChoice.MAIN_THEME;
        ToggleAlt toggleAlt = ToggleAlt.ON;
        ToggleLight toggleLight = ToggleLight.ON;
    }

    public static final CityName city = CityName.ARAK;

    public static final ToggleState toggleState = ToggleState.ON;

    public static final AppSection appSection = AppSection.CALENDAR;

    public static final TickerMode tickerMode = TickerMode.DYNAMIC;
    public static final ToggleSwitch toggleSwitch = ToggleSwitch.ON;
    public static final ToggleFlag toggleFlag = ToggleFlag.ON;
    public static final ThemeStyle themeStyle = ThemeStyle.MAIN_THEME;
    public static final ShowOption showOption = ShowOption.ON;
    public static final ProfileMode profileMode = ProfileMode.USER_PROFILE;
    public static final IntroMode introMode = IntroMode.ON;
    public static final ToggleOption toggleOption = ToggleOption.OFF;

    /**
     * FILL and STROKE echo the names in Paint.Style but form a separate type, so turning them into
     * a Paint.Style needs an explicit mapping.
     */
    public static final FillStyle fillStyle = FillStyle.FILL;
    public static final FirstLaunchMode firstLaunchMode = FirstLaunchMode.OFF;
    public static final RandomMode randomMode = RandomMode.ON;
    /**
     * Fixed at build time with no setter, so this value does not follow the device locale at run
     * time.
     */
    public static final Language language = Language.PERSIAN;

}
