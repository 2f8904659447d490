package pl.droidsonroids.gif;

public final class R {
  private R() {}

  public static final class attr {
    /**
     *  Sets alpha value of the whole view
     */
    public static final int alpha = 0x7f030037;

    public static final int font = 0x7f030093;

    /**
     * Must point to root <authority> element of providers.xml
     */
    public static final int fontProviderAuthority = 0x7f030095;

    /**
     * Must point to <string-array> element in resources, where each element point to list of <string> elements representing certificate chain.
     */
    public static final int fontProviderCerts = 0x7f030096;

    /**
     * Whether to add entries to cache as they are fetched
     */
    public static final int fontProviderFetchStrategy = 0x7f030097;

    /**
     * Defines length of time caches will be refreshed in background
     */
    public static final int fontProviderFetchTimeout = 0x7f030098;

    /**
     * Must point to <package> element of providers.xml
     */
    public static final int fontProviderPackage = 0x7f030099;

    /**
     * SQL [and arguments] identifying font
     */
    public static final int fontProviderQuery = 0x7f03009a;

    /**
     * Android android:fontStyle attribute. May be specified either for font, family or root TextView.
      Note that font file and its metadata must contain the same style to allow relative positioning.
      Same values as for android:fontStyle, i.e. normal or italic can be specified.
     */
    public static final int fontStyle = 0x7f03009b;

    /**
     * Android android:fontWeight attribute. May be specified either for font, family or root TextView.
      Note that must match weight value in family/font file name, if some custom family name is used. Must be greater than 0 and less or equal than 1000
     */
    public static final int fontWeight = 0x7f03009c;

    /**
     * Whether animation should be frozen or not
     */
    public static final int freezesAnimation = 0x7f03009d;

    /**
     * Both raw asset ID and asset:// URI is supported.
     */
    public static final int gifSource = 0x7f03009f;

    /**
     * If true, implies the top most layer in the animation does not have any transparency.
      Enables rendering optimization in the Framework powered by SDK version 14+, improving performance.
     */
    public static final int isOpaque = 0x7f0300b7;

    /**
     * How many times animation should be looped, overrides the value specified in the source file,
      if any.
      Valid values range from 0 to 65535. 0 indicates infinite looping, positive value N allows
      animation to run N+1 times.
     */
    public static final int loopCount = 0x7f0300cb;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0500a6;

    public static final int notification_icon_bg_color = 0x7f0500a7;

    public static final int notification_material_background_media_default_color = 0x7f0500a8;

    public static final int primary_text_default_material_dark = 0x7f0500b1;

    public static final int ripple_material_light = 0x7f0500b8;

    public static final int secondary_text_default_material_dark = 0x7f0500b9;

    public static final int secondary_text_default_material_light = 0x7f0500ba;

    private color() {}
  }

  public static final class dimen {
    /**
     *  The size of gap on the sides of the button.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f06004e;

    /**
     *  The size of gap on the top and bottom of the button.
     */
    public static final int compat_button_inset_vertical_material = 0x7f06004f;

    /**
     *  Padding for the button text.
     */
    public static final int compat_button_padding_horizontal_material = 0x7f060050;

    public static final int compat_button_padding_vertical_material = 0x7f060051;

    public static final int compat_control_corner_material = 0x7f060052;

    public static final int notification_action_icon_size = 0x7f06007b;

    public static final int notification_action_text_size = 0x7f06007c;

    public static final int notification_big_circle_margin = 0x7f06007d;

    public static final int notification_content_margin_start = 0x7f06007e;

    public static final int notification_large_icon_height = 0x7f06007f;

    public static final int notification_large_icon_width = 0x7f060080;

    public static final int notification_main_column_padding_top = 0x7f060081;

    public static final int notification_media_narrow_margin = 0x7f060082;

    public static final int notification_right_icon_size = 0x7f060083;

    public static final int notification_right_side_padding_top = 0x7f060084;

    public static final int notification_small_icon_background_padding = 0x7f060085;

    public static final int notification_small_icon_size_as_large = 0x7f060086;

    public static final int notification_subtext_size = 0x7f060087;

    public static final int notification_top_pad = 0x7f060088;

    public static final int notification_top_pad_large_text = 0x7f060089;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f070106;

    public static final int notification_bg = 0x7f070107;

    public static final int notification_bg_low = 0x7f070108;

    public static final int notification_bg_low_normal = 0x7f070109;

    public static final int notification_bg_low_pressed = 0x7f07010a;

    public static final int notification_bg_normal = 0x7f07010b;

    public static final int notification_bg_normal_pressed = 0x7f07010c;

    public static final int notification_icon_background = 0x7f07010d;

    public static final int notification_template_icon_bg = 0x7f07010e;

    public static final int notification_template_icon_low_bg = 0x7f07010f;

    public static final int notification_tile_bg = 0x7f070110;

    public static final int notify_panel_notification_icon_bg = 0x7f070111;

    private drawable() {}
  }

  public static final class id {
    public static final int action0 = 0x7f080007;

    public static final int action_container = 0x7f08000f;

    public static final int action_divider = 0x7f080011;

    public static final int action_image = 0x7f080012;

    public static final int action_text = 0x7f080018;

    public static final int actions = 0x7f080019;

    public static final int async = 0x7f08002c;

    public static final int blocking = 0x7f080031;

    public static final int bottom = 0x7f080032;

    public static final int cancel_action = 0x7f080043;

    public static final int chronometer = 0x7f080055;

    public static final int end = 0x7f080092;

    public static final int end_padder = 0x7f080093;

    public static final int forever = 0x7f0800a3;

    public static final int icon = 0x7f0800e9;

    public static final int icon_group = 0x7f0800ea;

    public static final int info = 0x7f0800f8;

    public static final int italic = 0x7f0800f9;

    public static final int line1 = 0x7f080117;

    public static final int line3 = 0x7f080118;

    public static final int media_actions = 0x7f080123;

    public static final int none = 0x7f080130;

    public static final int normal = 0x7f080131;

    public static final int notification_background = 0x7f080132;

    public static final int notification_main_column = 0x7f080133;

    public static final int notification_main_column_container = 0x7f080134;

    public static final int right_icon = 0x7f080160;

    public static final int right_side = 0x7f080161;

    public static final int status_bar_latest_event_content = 0x7f080194;

    public static final int text = 0x7f0801a6;

    public static final int text2 = 0x7f0801a7;

    public static final int time = 0x7f0801b2;

    public static final int title = 0x7f0801b4;

    public static final int top = 0x7f0801bf;

    private id() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f090002;

    public static final int status_bar_notification_info_maxnum = 0x7f090004;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0a0076;

    public static final int notification_action_tombstone = 0x7f0a0077;

    public static final int notification_media_action = 0x7f0a0078;

    public static final int notification_media_cancel_action = 0x7f0a0079;

    public static final int notification_template_big_media = 0x7f0a007a;

    public static final int notification_template_big_media_custom = 0x7f0a007b;

    public static final int notification_template_big_media_narrow = 0x7f0a007c;

    public static final int notification_template_big_media_narrow_custom = 0x7f0a007d;

    public static final int notification_template_custom_big = 0x7f0a007e;

    public static final int notification_template_icon_group = 0x7f0a007f;

    public static final int notification_template_lines_media = 0x7f0a0080;

    public static final int notification_template_media = 0x7f0a0081;

    public static final int notification_template_media_custom = 0x7f0a0082;

    public static final int notification_template_part_chronometer = 0x7f0a0083;

    public static final int notification_template_part_time = 0x7f0a0084;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f0f0188;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f100117;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f100118;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100119;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f10011a;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f10011b;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f10011c;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f10011d;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f10011e;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f10011f;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f100120;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f10018f;

    public static final int Widget_Compat_NotificationActionText = 0x7f100190;

    private style() {}
  }

  public static final class styleable {
    public static final int ColorStateListItem_alpha = 2;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int FontFamilyFont_font = 0;

    public static final int FontFamilyFont_fontStyle = 1;

    public static final int FontFamilyFont_fontWeight = 2;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int GifTextureView_gifSource = 0;

    public static final int GifTextureView_isOpaque = 1;

    public static final int GifView_freezesAnimation = 0;

    public static final int GifView_loopCount = 1;

    /**
     * {@code <selector>} item attributes
     * <p>
     * Attributes:
     * <ul>
     * <li> android:color
     * <li> android:alpha (optional)
     * <li> alpha (optional)
     * </ul>
     */
    public static final int[] ColorStateListItem = { 0x10101a5, 0x101031f, 0x7f030037 };

    /**
     * Attributes for Font Families
     * <p>
     * Includes the following attributes:
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderAuthority pl.droidsonroids.gif:fontProviderAuthority}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderCerts pl.droidsonroids.gif:fontProviderCerts}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy pl.droidsonroids.gif:fontProviderFetchStrategy}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout pl.droidsonroids.gif:fontProviderFetchTimeout}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderPackage pl.droidsonroids.gif:fontProviderPackage}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderQuery pl.droidsonroids.gif:fontProviderQuery}</code></td><td></td></tr>
     * </table>
     * @see #FontFamily_fontProviderAuthority
     * @see #FontFamily_fontProviderCerts
     * @see #FontFamily_fontProviderFetchStrategy
     * @see #FontFamily_fontProviderFetchTimeout
     * @see #FontFamily_fontProviderPackage
     * @see #FontFamily_fontProviderQuery
     */
    public static final int[] FontFamily = { 0x7f030095, 0x7f030096, 0x7f030097, 0x7f030098, 0x7f030099, 0x7f03009a };

    /**
     * Attributes for Font Family files
     * <p>
     * Includes the following attributes:
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #FontFamilyFont_font pl.droidsonroids.gif:font}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontStyle pl.droidsonroids.gif:fontStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontWeight pl.droidsonroids.gif:fontWeight}</code></td><td></td></tr>
     * </table>
     * @see #FontFamilyFont_font
     * @see #FontFamilyFont_fontStyle
     * @see #FontFamilyFont_fontWeight
     */
    public static final int[] FontFamilyFont = { 0x7f030093, 0x7f03009b, 0x7f03009c };

    /**
     * GifTextureView Attributes
     * <p>
     * Includes the following attributes:
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #GifTextureView_gifSource pl.droidsonroids.gif:gifSource}</code></td><td></td></tr>
     * <tr><td><code>{@link #GifTextureView_isOpaque pl.droidsonroids.gif:isOpaque}</code></td><td></td></tr>
     * </table>
     * @see #GifTextureView_gifSource
     * @see #GifTextureView_isOpaque
     */
    public static final int[] GifTextureView = { 0x7f03009f, 0x7f0300b7 };

    /**
     * GifView Attributes
     * <p>
     * Includes the following attributes:
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #GifView_freezesAnimation pl.droidsonroids.gif:freezesAnimation}</code></td><td></td></tr>
     * <tr><td><code>{@link #GifView_loopCount pl.droidsonroids.gif:loopCount}</code></td><td></td></tr>
     * </table>
     * @see #GifView_freezesAnimation
     * @see #GifView_loopCount
     */
    public static final int[] GifView = { 0x7f03009d, 0x7f0300cb };

    private styleable() {}

  }
}
