/*
 * Turns a line-based article markup into Android views, and offers builder methods that append
 * text blocks, dividers, images, buttons and list rows to a LinearLayout. Most add methods put
 * their view into the private views list rather than the container; flush copies that list into
 * the container only when some call has set hasContent, and reset starts a new empty list.
 * renderMarkup reads the markup line by line and gathers ordinary lines into one plain-text block,
 * which it flushes before each special line so the views keep the source order. A few methods
 * (addSpacer, addVerticalSpace, attachView, addToContainer, removeView) act on the container at
 * once and bypass the list. The usual order is reset, then add calls or renderMarkup, then flush;
 * clear wipes the container and turns the placeholder rules that hide leading dividers back on.
 */
package app.template;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import au.com.welvavan.evie.Views.TableCells.ForegroundLinearLayout;
import au.com.welvavan.evie.Views.TableCells.ForegroundRelativeLayout;
import au.com.welvavan.stmary.R;

import app.directive.DirectiveType;
import app.directive.FeatureGate;
import app.model.BoothRepository;
import app.model.Module;
import app.popup.AchievementAdapter;
import app.popup.CircleTextView;
import app.schedule.ScheduleViewFactory;
import app.ui.BaseModuleFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ListItem;
import profile.BookmarkStore;
import solvevel.SolveVel;
import app.contactform.InlinePluginView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArticleContentBuilder {

    /**
     * Static, so every new builder overwrites these two colours for all instances; themeColor
     * reads the same configured colour slot 11 as accentColor.
     */
    private static int themeColor;
    private static int greyColor;
    /**
     * Views waiting to be shown, in the order flush will add them; it stays null until reset()
     * runs, so reset must come before any method that appends here.
     */
    private ArrayList<View> views;
    private int horizontalPadding;
    private int verticalPadding;
    private LinearLayout container;
    private int dividerHeight;
    private int textColor;
    private int accentColor;
    private int subTextColor;
    /**
     * Set by the add methods that carry content; flush does nothing while it is false, so a batch
     * of only dividers, a horizontal list or text added with its render flag off is never shown.
     */
    private boolean hasContent;
    /**
     * True until flush shows content, and true again after clear; while it is true and the queue
     * is empty, the divider methods drop their divider (addDivider unless forced), so a page
     * cannot start with a line.
     */
    public boolean placeholderActive = true;
    /**
     * Non-null while renderMarkup is between an <html> line and its </html> line; because it is a
     * field, an unclosed block keeps collecting lines in the next renderMarkup call.
     */
    private String pendingHtml;
    private ArrayList<String> tags = new ArrayList<>();

    Context context;

    /**
     * Number for the next '*#*' list item; renderMarkup does not reset it, so numbering carries on
     * across calls on the same builder.
     */
    private int listCounter = 0;
    /**
     * When true, body and sized text go through addUpperCaseText and title text is bold; nothing
     * in this class sets it.
     */
    private boolean boldHeadings = false;

    /**
     * Reads the colours and converts the 16, 8 and 1 dp spacings to pixels once; it does not
     * create the view list, so reset() must be called before adding anything.
     */
    public ArticleContentBuilder(Context context, LinearLayout container) {
        this.context = context;
        AppConfig appCon = AppConfig.getInstance(context);
        this.textColor = context.getResources().getColor(R.color.textDefault);
        this.accentColor = appCon.getColor(11);
        this.subTextColor = context.getResources().getColor(R.color.textSubDefault);
        this.container = container;
        this.horizontalPadding = AppUtils.dpToPx(16,this.context);
        this.verticalPadding = AppUtils.dpToPx(8,this.context);
        this.dividerHeight = AppUtils.dpToPx(1,this.context);
        themeColor = appCon.getColor(11);
        greyColor = Color.parseColor("#979797");
    }

    /**
     * Splits the markup on '\n' and handles each line by its prefix: '#if'/'#endif' gate blocks,
     * '=' headings, '----' dividers, '*' list items, '~' commands and '<html>' blocks, and all
     * other lines are joined into plain text. Null or empty markup adds nothing. Splitting on '\n'
     * leaves any '\r' on the line, which is why several handlers strip a trailing '\r' from their
     * last field.
     */
    public void renderMarkup(BaseModuleFragment parent,String htmlHelper) {

        if(htmlHelper == null || htmlHelper.length() == 0) {
            return;
        }

        String articleToParse = htmlHelper;

        String[] articleSegments = articleToParse.split("\n");

        // Ordinary lines collect here and become one text view; each special line below flushes it
        // first, so the text lands before that line's view.
        String plainText = "";
        // Nesting depth of a skipped #if block; while it is positive, every line is dropped except
        // the #if and #endif lines that move the depth.
        int skipDepth = 0;

        for(String s:articleSegments) {
            // Lines inside an <html> block are joined with no separator, so the closing '</html>'
            // line hands one string to addHtmlText; any text after '</html>' on that line is
            // dropped.
            if(pendingHtml != null) {
                if(s.startsWith("</html>")) {
                    addHtmlText(pendingHtml);
                    pendingHtml = null;
                } else {
                    pendingHtml += s;
                }
            } else if(skipDepth > 0) {
                if(s.length() > 0 && s.startsWith("#if")) {
                    skipDepth++;
                }
                if(s.length() > 0 && s.startsWith("#endif")) {
                    skipDepth--;
                }
            } else if(s != null && s.length() > 0) {
                // The #endif of an #if that passed lands here, since a passing #if never raises
                // skipDepth.
                if(s.startsWith("#endif")) {
                    // an #endif outside a skipped block is ignored
                } else if(s.startsWith("#if")) {
                    if(plainText.length() > 0) {
                        addPlainText(plainText);
                        plainText = "";
                    }

                    // The text after '#if' goes to FeatureGate; only a NOTEQUALIF result starts
                    // skipping, and any other result renders the block as normal.
                    DirectiveType featCheckResults = FeatureGate.parseDirective(this.context, s.substring(3), null);

                    if(featCheckResults == DirectiveType.NOTEQUALIF) {
                        skipDepth = 1;
                    }

                } else if(s.startsWith("=")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }

                    dispatchTagLine(s);
                } else if(s.startsWith("----")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }
                    // Any 's' in the line adds a short divider, and the line still goes on to an
                    // inset or default divider below, so '----s' gives two lines.
                    if(s.contains("s")) {
                        addShortDivider();
                    }
                    // Gathers every digit in the line in order, so '----1x2' gives 12.
                    StringBuilder inset = new StringBuilder();
                    for (char c : s.toCharArray()) {
                        if (Character.isDigit(c)) inset.append(c);
                    }
                    String insetAmount = inset.toString();
                    if(!insetAmount.equals("") || insetAmount.length() > 0) {
                        // The digits form a bit mask for addInsetDivider: '----5' gives 5, which
                        // is bits 1 and 4, an indented accent-coloured line.
                        addInsetDivider(Integer.parseInt(inset.toString()));
                    } else {
                        addDefaultDivider();
                    }
                } else if(s.startsWith("*")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }

                    // '*#*text' is a numbered item and '*-*text' uses the middle character as the
                    // bullet; a line of exactly three characters such as '*#*' fails the length
                    // test and becomes an unbulleted item reading '#*'.
                    if(s.length() > 3 && s.charAt(2) == '*') {
                        if(s.charAt(1) == '#') {
                            // Example: the first '*#*Apples' moves listCounter from 0 to 1 and
                            // shows the bullet '1'.
                            listCounter++;
                            addListItem(s.substring(3), Integer.toString(listCounter));
                        } else {
                            addListItem(s.substring(3), s.substring(1, 2));
                        }
                    } else {
                        addListItem(s.substring(1), null);
                    }

                } else if(s.startsWith("~link")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }
                    // Start 6 skips '~link' and the '~' after it; '~venue' below needs 7 for the
                    // same reason.
                    this.addLinkRow(parent,s,6);
                } else if(s.startsWith("~venue")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }
                    this.addLinkRow(parent,s,7);
                } else if(s.startsWith("~img")) {
                    if(plainText.length() > 0) {
                        addPlainText(plainText);
                        plainText = "";
                    }
                    this.addImage(s);
                } else if(s.startsWith("~mlink")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }
                    this.addMenuLink(parent, s);
                } else if(s.startsWith("~plugin") || s.startsWith("~contentarg")) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }
                    this.addPluginLink(parent, s);
                } else if(s.startsWith("~inline") ) {
                    if(plainText.length() > 0) {
                        addPlainText (plainText);
                        plainText = "";
                    }
                    // The whole line, prefix included, goes to addInlineContent.
                    this.addInlineContent(parent, s);
                } else if(s.startsWith("<html>")) {
                    // Starts an HTML block; anything after '<html>' on this line is not kept.
                    pendingHtml = "";
                } else {
                    // Consecutive text lines are joined with '\n'; after a blank line plainText
                    // already ends in '\n', so 'a', '', 'b' becomes 'a\n\nb'.
                    if(plainText.length() > 0) {
                        plainText += "\n" + s;
                    } else {
                        plainText += s;
                    }

                }
            } else {

                plainText += "\n";
            }
        }
        // Flushes trailing text; an open <html> block is not flushed here and stays in
        // pendingHtml.
        if(plainText.length() > 0) {
            addPlainText (plainText);
        }
    }

    @SuppressLint("DefaultLocale")
    private void dispatchTagLine(String line) {
        if(line.length() < 3) {
            return;
        }
        if(line.charAt(2) == '=') {
            String remaining = line.substring(3);
            // Lower-casing the whole line only matters for the one character read here.
            char ch = line.toLowerCase().charAt(1);
            if (ch == '1') {
                addBodyText(remaining, false, true);
                return;
            }
            switch (ch) {
                case '2':
                    addTitleText(remaining, false, true);
                    return;
                case '3':
                    addLargeText(remaining, true);
                    return;
                case '4':
                    addCenteredText(remaining, true);
                    return;
                case '5':
                    addHighlightedText(remaining, true);
                    return;
                case 'q':
                    addBoxedText(remaining);
                    return;
                case 'i':
                    addItalicText(remaining);
                    return;
                case 'b':
                    addBoldText(remaining);
                    return;
                case 'h':
                    addHtmlText(remaining);
                    return;
                default:
                    break;
            }
        }
        if (line.startsWith("====")) {
            String remaining = line.substring(4);
        } else if (line.startsWith("===")) {
            String remaining = line.substring(3);
        } else if (line.startsWith("==")) {
            addLargeText(line.substring(2), true);
        } else if (line.startsWith("=")) {
            addBodyText(line.substring(1), false, true);
        }
    }

    /**
     * Parses '~img~ratio~width~rule~path[~description]' after cutting the five-character prefix;
     * any field count other than four or five adds nothing. The view is queued before the image
     * arrives, because Picasso loads it in the background and shows the placeholder until then. A
     * number that fails to parse shows the trimmed line as error text, so '~img~wide~1~0~a.png'
     * shows 'wide~1~0~a.png'.
     */
    private void addImage(String raw) {
        try {
            raw = raw.substring(5);

            String[] bits = raw.split("~");

            if (bits.length != 4 && bits.length != 5) {
                return;
            }

            AspectRatioImageView av = new AspectRatioImageView(this.context);
            av.setFormatRatio(Float.parseFloat(bits[0]));
            av.setFormatWidth(Float.parseFloat(bits[1]));
            av.setLayoutRule(Integer.parseInt(bits[2]));
            av.setPaddingSize(horizontalPadding);
            if (bits.length == 5) {
                av.setContentDescription(bits[4]);
            }
            addContentView(av);

            //Set the url, and load it into the aspect ratio view

            String url = ApiConfig.imagesUrl + bits[3];

            com.squareup.picasso.Picasso.get().load(url).placeholder(R.drawable.header_generic_2).into(av);

        } catch (Exception ex) {
            addErrorText(raw);
        }
    }

    /**
     * Inflates the titled input layout with no parent, so it has no LinearLayout parameters until
     * the margins below set them; the focus listener is optional, and the row always counts as
     * content.
     */
    public void addInputField(LayoutInflater inflater, String inputTitle, String inputValue, String inputPlaceholder, View.OnFocusChangeListener changeListener) {
        View inputView = null;
        AppConfig appCon = AppConfig.getInstance(this.context);
        inputView = inflater.inflate(R.layout.risk_input_layout, null);

        TextView inputTitleView = (TextView) inputView.findViewById(R.id.inputTitle);
        EditText inputEditText = (EditText) inputView.findViewById(R.id.inputValue);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams) lp).setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        inputView.setLayoutParams(lp);
        inputTitleView.setText(inputTitle);
        inputEditText.setHint(inputPlaceholder);
        inputEditText.setText(inputValue);
        if(changeListener != null)
            inputEditText.setOnFocusChangeListener(changeListener);
        views.add(inputView);
        hasContent = true;
    }


    /**
     * Adds a 250 dp empty view straight to the container, so it shows at once after whatever the
     * container already holds, not after the queued views.
     */
    public View addSpacer() {
        View gap = new View(this.context);
        gap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(250,context)));
        container.addView(gap);
        return gap;
    }

    /**
     * Queues a centred row with white title text and returns it, or returns null for an empty
     * title. Its background is left to BackgroundPreDrawListener, which the view tree calls before
     * the row is drawn.
     */
    public View addHeaderRow(String title, android.view.View.OnClickListener clickListener) {
        if (title == null || title.length() == 0) {
            return null;
        }

        LinearLayout headerLl = new LinearLayout(this.context);
        TextView headerTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams) lp).setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        headerTv.setText(title);
        headerTv.setPadding(0, verticalPadding, 0, verticalPadding);
        headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        headerTv.setTextColor(Color.WHITE);
        headerLl.setOrientation(LinearLayout.HORIZONTAL);
        headerLl.setGravity(Gravity.CENTER);
        headerLl.setLayoutParams(lp);

        headerLl.getViewTreeObserver().addOnPreDrawListener(new BackgroundPreDrawListener(this, headerLl));

        if (clickListener != null) {
            headerLl.setOnClickListener(clickListener);
        }

        headerLl.addView(headerTv);
        views.add(headerLl);
        hasContent = true;
        return headerLl;
    }

    @TargetApi(21)
    public void addMenuLink(BaseModuleFragment parent, String raw) {
        try {
            raw = raw.substring(7);
            String[] bits = raw.split("~");
            if (bits.length != 2) {
                return;
            }
            int colour = Integer.parseInt(bits[0]);
            // The last field can carry the '\r' that splitting on '\n' leaves behind, which would
            // make parseInt fail.
            if (bits[1].endsWith("\r")) {
                bits[1] = bits[1].substring(0, bits[1].length() - 1);
            }
            String[] moduleBits = bits[1].split(",");
            if (moduleBits.length == 2) {
                int templateId = Integer.parseInt(moduleBits[0]);
                int intermediateModuleId = Integer.parseInt(moduleBits[1]);
                Module targetModule = new Module(intermediateModuleId, templateId);
                View inputView = ScheduleViewFactory.getListItemView(this.context, targetModule, colour, horizontalPadding, false, false, null, null);
                inputView.setOnClickListener(new MenuLinkClickListener(this, parent, templateId, intermediateModuleId));
                // Layouts that take a foreground selector get list_selector as their foreground
                // when circular reveal is supported; every other case uses it as the background.
                if (AppUtils.supportsCircularReveal() && (inputView instanceof ForegroundRelativeLayout || inputView instanceof ForegroundLinearLayout)) {
                    if (inputView instanceof ForegroundRelativeLayout) ((ForegroundRelativeLayout) inputView).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                    else ((ForegroundLinearLayout) inputView).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                } else {
                    inputView.setBackgroundResource(R.drawable.list_selector);
                }
                views.add(inputView);
                hasContent = true;
            }
        } catch (Exception ex) {
            this.addErrorText(raw);
        }
    }

    /**
     * Parses '~plugin~colour~templateId,moduleId[~json]', or the same after '~contentarg~', and
     * queues a list row whose click carries the parsed PageHeader. A '~' inside the JSON splits it
     * into extra fields, which fails the two-to-three count and adds nothing. Unlike addMenuLink,
     * any other exception is swallowed without error text.
     */
    public void addPluginLink(BaseModuleFragment parent, String raw) {
        try {
            // Cuts 8 characters for '~plugin~' and 12 for '~contentarg~'.
            String payLoad = (raw.startsWith("~plugin"))
                    ? raw.substring(8)
                    : raw.substring(12);
            String[] bits = payLoad.split("~");
            if (bits.length < 2 || bits.length > 3) {
                return;
            }
            int colour = Integer.parseInt(bits[0]);
            String jsonFormData = bits.length == 3
                    ? bits[2]
                    : "";
            String targetModule = bits[1].endsWith("\r")
                    ? bits[1].substring(0, bits[1].length() - 1)
                    : bits[1];

            // Parse the form data
            PageHeader additionalProps = new PageHeader();
            try {
                if (!TextUtils.isEmpty(jsonFormData)) {
                    // On malformed JSON a toast is shown and the default PageHeader built above is
                    // kept, so the row still appears.
                    additionalProps = new Gson().fromJson(jsonFormData, PageHeader.class);
                }
            } catch (JsonParseException e) {
                Toast.makeText(parent.getHostActivity().getContext(), AppConfig.getInstance(context).getMenuString(AppLogger.CODE_688) , Toast.LENGTH_SHORT).show();
            }

            // Inject the required properties
            additionalProps.additionalQueryString.put("currentTemplateId", String.valueOf(parent.getTemplateId()));
            // The current fragment's template and module ids are added after parsing, so they are
            // present whether or not JSON was given.
            additionalProps.additionalQueryString.put("currentModuleId", String.valueOf(parent.getModuleId()));

            String[] moduleBits = targetModule.split(",");
            if (moduleBits.length == 2) {
                int templateId = Integer.parseInt(moduleBits[0]);
                int intermediateModuleId = Integer.parseInt(moduleBits[1]);
                // Module takes the module id first and the template id second.
                Module targetModule1 = new Module(intermediateModuleId, templateId);
                View inputView = ScheduleViewFactory.getListItemView(this.context, targetModule1, colour, horizontalPadding, false, false, null, null);

                // Attach the click handler
                inputView.setOnClickListener(new ListItemClickListener(this, parent, templateId, intermediateModuleId, additionalProps));
                if (AppUtils.supportsCircularReveal() && (inputView instanceof ForegroundRelativeLayout || inputView instanceof ForegroundLinearLayout)) {
                    if (inputView instanceof ForegroundRelativeLayout) ((ForegroundRelativeLayout) inputView).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                    else ((ForegroundLinearLayout) inputView).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                } else {
                    inputView.setBackgroundResource(R.drawable.list_selector);
                }
                views.add(inputView);
                hasContent = true;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Queues a 1 dp line with the standard margins; with a false argument the placeholder rule can
     * drop it when nothing is queued yet. Dividers never set hasContent, so dividers alone never
     * make flush show anything.
     */
    public void addDivider(boolean forceDivider) {

        if(placeholderActive && views.size() == 0 && !forceDivider) {
            return;
        }

        View divider = new View(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        ((LinearLayout.LayoutParams) lp).setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));
        views.add(divider);
    }

    public void addInsetDivider(int insetDp) {

        if(placeholderActive && views.size() == 0) {
            return;
        }

        // The top margin is the 1 dp divider height plus 5 dp, 6 dp in all.
        int topMargin = dividerHeight;

        View divider = new View(this.context);
        topMargin += AppUtils.dpToPx(5,context);
        int height = AppUtils.dpToPx(1,context);
        int startingSize = horizontalPadding;

        if((insetDp & 2) != 0) {
            height = AppUtils.dpToPx(4,context);
        }

        if((insetDp & 1) != 0) {
            startingSize += AppUtils.dpToPx(100,context);
        }

        // The bottom margin matches the line height, either 1 dp or 4 dp.
        int bottomMargin = height;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(startingSize, topMargin, horizontalPadding, bottomMargin);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));

        if((insetDp & 4) != 0) {
            divider.setBackgroundColor(accentColor);
        }

        views.add(divider);


    }

    /**
     * Queues a 1 dp line indented 92 dp on the left, with no vertical margin.
     */
    public void addShortDivider() {

        if(placeholderActive && views.size() == 0) {
            return;
        }

        View divider = new View(this.context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        divider.setLayoutParams(lp);

        // The margins set below still apply after setLayoutParams, because the view holds this
        // same params object.
        int sizeIndent = AppUtils.dpToPx(92,context);

        ((LinearLayout.LayoutParams) lp).setMargins(sizeIndent, 0, horizontalPadding, 0);

        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));
        views.add(divider);
    }

    /**
     * Queues black title text on the action bar colour, with 16 dp left and 24 dp top padding;
     * shouldRender decides whether it counts as content.
     */
    public void addSectionTitle(String title, boolean shouldRender) {
        if (title == null || title.length() == 0) {
            return;
        }
        TextView titleTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv.setLayoutParams(lp);
        titleTv.setText(title);
        titleTv.setPadding(AppUtils.dpToPx(16,context),AppUtils.dpToPx(24,context),0,0);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        titleTv.setBackgroundColor(context.getResources().getColor(R.color.actionBarBackground));
        views.add(titleTv);
        if (shouldRender) {
            hasContent = true;
        }
    }

    /**
     * White text on an accent-coloured band, inset by the horizontal padding on the left, top and
     * right; clear marks it as content.
     */
    public void addHighlightedText(String labelText, boolean clear) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }
        TextView titleTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).setMargins(horizontalPadding, horizontalPadding, horizontalPadding, 0);

        titleTv.setLayoutParams(lp);
        titleTv.setPadding(horizontalPadding,verticalPadding, horizontalPadding, verticalPadding);
        titleTv.setText(labelText);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        titleTv.setTextColor(Color.WHITE);
        titleTv.setBackgroundColor(accentColor);
        views.add(titleTv);

        if (clear) {
            hasContent = true;
        }
    }

    /**
     * Wraps its width, unlike most text here, and uses 18 sp, since the one-argument setTextSize
     * takes sp.
     */
    public void addLargeText(String labelText, boolean clear) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }
        TextView titleTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv.setLayoutParams(lp);
        titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        titleTv.setText(labelText);
        titleTv.setTextSize(18);
        titleTv.setTextColor(subTextColor);
        views.add(titleTv);
        if (clear) {
            hasContent = true;
        }
    }

    /**
     * Returns null only when the title is empty and the module is not bookmarked. The row gets its
     * bookmark icon and joins the queue only for template id 24; for any other template the bare
     * row is returned but not queued. The listener goes on the icon, not on the row.
     */
    public ViewGroup addIconRow(String titleText, boolean clear, Module module, boolean isStar, LayoutInflater inflater, View.OnClickListener listener) {
        boolean isStarred = BookmarkStore.isFlagged(this.context, module);
        if ((titleText == null || titleText.length() == 0) && !isStarred) {
            return null;
        }
        RelativeLayout rlRow = new RelativeLayout(this.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        rlRow.setLayoutParams(lp);

        TextView titleTv = new TextView(this.context);
        titleTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTv.setText(titleText);
        titleTv.setTextSize(18);
        titleTv.setTextColor(subTextColor);

        if (module.getTemplateId() == 24) {
            ImageView bookmarkIv = new ImageView(this.context);
            int starBtnWidth = AppUtils.dpToPx(24,context);
            int styleRes = R.drawable.icon_bookmark;
            bookmarkIv.setImageResource(styleRes);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(starBtnWidth, starBtnWidth);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bookmarkIv.setLayoutParams(rlp);
            bookmarkIv.setOnClickListener(listener);
            rlRow.addView(titleTv);
            rlRow.addView(bookmarkIv);
            views.add(rlRow);
            if (clear) {
                hasContent = true;
            }
        }
        return rlRow;
    }

    /**
     * Inflates the two-line row and returns null for an empty title; the caller's tag is stored on
     * the row so a shared click listener can tell rows apart, while tag 200 on the title view is
     * fixed.
     */
    public View addTitledRow(LayoutInflater inflater, String title, String subtitle, android.view.View.OnClickListener clickListener, Object tag) {
        View result = null;
        if (title == null || title.length() == 0) {
            return result;
        }
        ForegroundRelativeLayout rlRow = (ForegroundRelativeLayout) inflater.inflate(R.layout.list_t2l, null);
        //Responding to clicks
        rlRow.setClickable(true);
        rlRow.setBackgroundResource(R.drawable.list_selector);
        rlRow.setForegroundSelector(container.getResources().getDrawable(R.drawable.list_selector));
        TextView titleTv = (TextView) rlRow.findViewById(R.id.list_title);
        titleTv.setText(title);
        titleTv.setTag(200);

        TextView subTv = (TextView) rlRow.findViewById(R.id.list_subtitle);
        subTv.setText(subtitle);

        rlRow.setTag(tag);

        if (clickListener != null) {
            rlRow.setOnClickListener(clickListener);
        }
        views.add(rlRow);
        hasContent = true;
        return rlRow;
    }

    /**
     * colourise picks which line takes configured colour 11: 1 the title, 2 the first subtitle, 3
     * the second; any other value colours none.
     */
    public View addThreeLineRow(LayoutInflater inflater, String title, String subtitle, String subtitle2, int colourise, android.view.View.OnClickListener clickListener, Object tag) {
        View result = null;
        if (title == null || title.length() == 0) {
            return result;
        }
        ForegroundRelativeLayout rlRow = (ForegroundRelativeLayout) inflater.inflate(R.layout.list_t3l, null);
        //Responding to clicks
        rlRow.setClickable(true);
        rlRow.setBackgroundResource(R.drawable.list_selector);
        rlRow.setForegroundSelector(container.getResources().getDrawable(R.drawable.list_selector));
        TextView titleTv = (TextView) rlRow.findViewById(R.id.list_title);
        if (colourise == 1) {
            titleTv.setTextColor(AppConfig.getInstance(context).getColor(11));
        }
        titleTv.setText(title);
        titleTv.setTag(200);

        TextView subTv = (TextView) rlRow.findViewById(R.id.list_subtitle);
        subTv.setText(subtitle);
        if (colourise == 2) {
            subTv.setTextColor(AppConfig.getInstance(context).getColor(11));
        }

        TextView subTv2 = (TextView) rlRow.findViewById(R.id.list_subtitle2);
        subTv2.setText(subtitle2);
        if (colourise == 3) {
            subTv2.setTextColor(AppConfig.getInstance(context).getColor(11));
        }

        rlRow.setTag(tag);

        if (clickListener != null) {
            rlRow.setOnClickListener(clickListener);
        }
        views.add(rlRow);
        hasContent = true;
        return rlRow;
    }

    /**
     * Adds an 8 dp gap straight to the container, bypassing the queue.
     */
    public void addVerticalSpace() {
        View space = new View(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, verticalPadding);
        space.setLayoutParams(lp);
        container.addView(space);
    }

    /**
     * Queues any ready-made view and marks the batch as content.
     */
    public void addContentView(View toAdd) {
        views.add(toAdd);
        hasContent = true;
    }

    /**
     * Fills the inflated card with the temperature in the sub-text colour, the date in the text
     * colour and the given drawable resource as the icon.
     */
    public void addWeatherCard(LayoutInflater inflater, String tempText, String dateText, int icon) {
        View weatherView = inflater.inflate(R.layout.weather_card, null);
        TextView tempTv = (TextView) weatherView.findViewById(R.id.weather_left_col);
        tempTv.setTextColor(subTextColor);
        tempTv.setText(tempText);
        TextView dateTv = (TextView) weatherView.findViewById(R.id.weather_right_col);
        dateTv.setTextColor(textColor);
        dateTv.setText(dateText);
        ImageView iconIv = (ImageView) weatherView.findViewById(R.id.weather_icon);
        iconIv.setImageResource(icon);
        views.add(weatherView);
        hasContent = true;
    }

    /**
     * Empties the container and turns the placeholder rule back on, but keeps the queue and
     * hasContent, so a flush right after this adds the same queued views again.
     */
    public void clear() {
        placeholderActive = true;
        container.removeAllViews();
    }

    /**
     * Adds every queued view in order and turns off the placeholder rule. The queue is not
     * emptied, so call reset before the next batch; flushing the same views again without clear
     * adds views that already have a parent, which Android rejects with IllegalStateException.
     */
    public void flush() {
        if (hasContent) {
            placeholderActive = false;
            for (View v : views) {
                container.addView(v);
            }
        }
    }

    /**
     * Starts a fresh queue and clears hasContent; the container and placeholderActive are left as
     * they are.
     */
    public void reset() {
        views = new ArrayList<View>();
        hasContent = false;
    }

    /**
     * padding must hold at least four values, in left, top, right, bottom order; web URLs in the
     * text become links, and resizeText switches to the bodyTextTitle size in pixels.
     */
    public void addPaddedText(String text, int[] padding, boolean resizeText) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView tv = new TextView(this.context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
        tv.setText(text);
        tv.setTextColor(textColor);
        if (resizeText) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        }
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        views.add(tv);
        hasContent = true;
    }

    public void addBoldText(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView tv = new TextView(this.context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tv.setText(text);
        // Passing the current typeface keeps its family and only adds bold.
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextColor(textColor);
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        views.add(tv);
        hasContent = true;
    }

    public void addItalicText(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView tv = new TextView(this.context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tv.setText(text);
        // Passing the current typeface keeps its family and only adds italic.
        tv.setTypeface(tv.getTypeface(), Typeface.ITALIC);
        tv.setTextColor(textColor);
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        views.add(tv);
        hasContent = true;
    }

    /**
     * textSize is in pixels, not sp; the padding array follows the same four-value order as
     * addPaddedText.
     */
    public void addTextWithBackground(String text, int[] padding, int textSize, int backgroundColor) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView tv = new TextView(this.context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setBackgroundColor(backgroundColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        views.add(tv);
        hasContent = true;
    }

    /**
     * Queues a module name with a 32 dp toggle on the right, followed by a default divider. clear
     * chooses what the toggle shows: the bookmark flag when true, the visited status when false.
     * colourise picks the accent stroke or a fixed grey, and both flags go to
     * BookmarkClickListener so a click acts on the same state.
     */
    public void addToggleRow(Module target, boolean clear, boolean colourise) {
        RelativeLayout rlContainer = new RelativeLayout(this.context);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLp.setMargins(AppUtils.dpToPx(16,this.context), AppUtils.dpToPx(4,this.context), AppUtils.dpToPx(16,this.context), AppUtils.dpToPx(4,this.context));
        rlContainer.setLayoutParams(containerLp);
        SolveVel tb = new SolveVel(this.context);
        int size = AppUtils.dpToPx(32,this.context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tb.setLayoutParams(rlp);
        tb.setStrokeColor(colourise ? accentColor : -11119018);
        tb.setChecked(clear ? BookmarkStore.isFlagged(this.context, target) : BoothRepository.getStatus(this.context, target).visited);
        TextView moduleName = new TextView(this.context);
        RelativeLayout.LayoutParams moduleNameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 48 dp right margin keeps the name clear of the 32 dp toggle.
        moduleNameLp.setMargins(0, 0, AppUtils.dpToPx(48,this.context), 0);
        moduleNameLp.addRule(RelativeLayout.CENTER_VERTICAL);
        moduleName.setLayoutParams(moduleNameLp);
        AppConfig appCon = AppConfig.getInstance(this.context);
        moduleName.setText(appCon.getStringForModule(target, 1));
        moduleName.setGravity(Gravity.CENTER_VERTICAL);
        rlContainer.setOnClickListener(new BookmarkClickListener(this, colourise, clear, target, tb));
        rlContainer.addView(moduleName);
        rlContainer.addView(tb);
        views.add(rlContainer);
        addDefaultDivider();
        hasContent = true;
    }

    /**
     * Queues text in a rounded 5 dp box filled with configured colour 30 and padded 16 dp on every
     * side; AppUtils.isFeatureTwoEnabled picks between setBackground and the older
     * setBackgroundDrawable.
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public void addBoxedText(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView tv = new TextView(this.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(horizontalPadding, verticalPadding, horizontalPadding, 0);
        tv.setLayoutParams(lp);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AppUtils.dpToPx(5,this.context));
        drawable.setColor(AppConfig.getInstance(this.context).getColor(30));
        if (AppUtils.isFeatureTwoEnabled()) {
            tv.setBackground(drawable);
        } else {
            tv.setBackgroundDrawable(drawable);
        }
        tv.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.coreFontBreakOut));
        tv.setTextColor(textColor);
        views.add(tv);
        hasContent = true;
    }

    /**
     * The left padding is four times the horizontal padding, 64 dp, which leaves room for the
     * marker; a null bullet sets no marker text.
     */
    public void addListItem(String text, String bullet) {
        if (text == null || text.length() == 0) {
            return;
        }
        CircleTextView tv = new CircleTextView(this.context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(horizontalPadding * 4, 0, horizontalPadding, 0);
        tv.setText(text);
        if (bullet != null) {
            tv.setListText(bullet);
        }
        tv.setTextColor(textColor);
        views.add(tv);
        hasContent = true;
    }

    /**
     * Queues an inflated button whose icon Picasso loads from ApiConfig.iconButtonUrl plus the
     * icon name. An Integer tag from 110 to 116 sets a spoken description from menu strings, with
     * the title appended except for 114 and 116; other tags set none. A backgroundColor of 0 keeps
     * the layout's own background.
     */
    public View addButton(LayoutInflater inflater, String title, Object tag, String icon, int backgroundColor, android.view.View.OnClickListener clickListener) {
        if (title == null || title.length() == 0) {
            return null;
        }

        ForegroundLinearLayout inputView = (ForegroundLinearLayout)inflater.inflate(R.layout.generic_button, null);
        inputView.setForegroundSelector(context.getResources().getDrawable(R.drawable.list_selector));

        TextView inputText = (TextView)inputView.findViewById(R.id.generic_button_text);
        inputText.setTextColor(textColor);
        inputText.setText(title);
        inputText.setTag(200);

        ImageView buttonIcon = (ImageView)inputView.findViewById(R.id.generic_button_image);
        String url = ApiConfig.iconButtonUrl + icon;
        com.squareup.picasso.Picasso.get().load(url).into(buttonIcon);
        buttonIcon.setTag(201);

        inputView.setTag(tag);

        if (clickListener != null) {
            inputView.setOnClickListener(clickListener);
        }

        if (tag instanceof Integer) {
            int btnName = (Integer)tag;
            AppConfig config = AppConfig.getInstance(this.context);
            switch (btnName) {
                case 110: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_680) + " " + title);
                    break;
                }
                case 111: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_681) + " " + title);
                    break;
                }
                case 112: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_682) + " " + title);
                    break;
                }
                case 113: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_762) + " " + title);
                    break;
                }
                case 114: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_685));
                    break;
                }
                case 115: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_686) + " " + title);
                    break;
                }
                case 116: {
                    inputView.setContentDescription(config.getMenuString(AppLogger.CODE_687));
                    break;
                }
            }
        }

        if(backgroundColor != 0) {
            inputView.setBackgroundColor(backgroundColor);
            inputText.setBackgroundColor(backgroundColor);
        }

        views.add(inputView);
        hasContent = true;
        return inputView;
    }

    /**
     * 18 sp centred text in the sub-text colour; clear marks it as content.
     */
    public void addCenteredText(String labelText, boolean clear) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }
        TextView titleTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv.setLayoutParams(lp);
        titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        titleTv.setText(labelText);
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(subTextColor);
        views.add(titleTv);
        if (clear) {
            hasContent = true;
        }
    }

    /**
     * Bold red centred text that the parsers show for lines they cannot read; it always counts as
     * content, so one failed line on its own still makes flush show something.
     */
    public void addErrorText(String labelText) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }
        TextView titleTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv.setLayoutParams(lp);
        titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        titleTv.setText(labelText);
        titleTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        titleTv.setTypeface(null, Typeface.BOLD);
        titleTv.setTextColor(0xffd34836);
        views.add(titleTv);
        hasContent = true;
    }

    /**
     * Like addDivider, but with a top margin from feedback_spacing_medium, no bottom margin, and
     * no way to force it past the placeholder rule.
     */
    public void addSectionDivider() {

        if(placeholderActive && views.size() == 0) {
            return;
        }

        View divider = new View(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        ((LinearLayout.LayoutParams) lp).setMargins(horizontalPadding, context.getResources().getDimensionPixelSize(R.dimen.feedback_spacing_medium), horizontalPadding, 0);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));
        views.add(divider);
    }

    /**
     * Like addButton, but takes an int tag and an explicit description and sets no background
     * colour; returns null for empty text.
     */
    public View addImageButton(LayoutInflater inflater, String text, String icon, int tag, android.view.View.OnClickListener clickListener, String desc) {
        if (text == null || text.length() == 0) {
            return null;
        }

        ForegroundLinearLayout inputView = (ForegroundLinearLayout)inflater.inflate(R.layout.generic_button, null);
        TextView inputText = (TextView)inputView.findViewById(R.id.generic_button_text);
        inputText.setTextColor(textColor);
        inputText.setText(text);
        inputText.setTag(200);
        ImageView buttonIcon = (ImageView)inputView.findViewById(R.id.generic_button_image);
        if (desc != null) {
            inputView.setContentDescription(desc);
        }
        inputView.setForegroundSelector(context.getResources().getDrawable(R.drawable.list_selector));
        String url = ApiConfig.iconButtonUrl + icon;
        com.squareup.picasso.Picasso.get().load(url).into(buttonIcon);
        inputView.setTag(tag);
        if (clickListener != null) {
            inputView.setOnClickListener(clickListener);
        }
        views.add(inputView);
        hasContent = true;
        return inputView;
    }

    /**
     * Reads 'title~icon~colour~action' after cutting start characters and queues an image button
     * whose ActionClickListener gets the colour and action. Example: '~link~Map~pin~3~go' with
     * start 6 gives title 'Map', icon 'bi_pin.png', colour 3 and action 'go'. Any count other than
     * four adds nothing; a colour that fails parseInt shows the trimmed line as error text.
     */
    public void addLinkRow(BaseModuleFragment parent, String raw, int start) {
        try {
            raw = raw.substring(start);
            String[] bits = raw.split("~");
            if (bits.length != 4) {
                return;
            }
            String title = bits[0];
            // Locale.ENGLISH keeps the file name independent of the device locale.
            String icon = String.format(Locale.ENGLISH, "bi_%s.png", bits[1]);
            int colour = Integer.parseInt(bits[2]);
            if (bits[3].endsWith("\r")) {
                bits[3] = bits[3].substring(0, bits[3].length() - 1);
            }
            addImageButton(parent.getHostActivity().getLayoutInflater(), title, icon, 0, new ActionClickListener(parent, colour, bits[3]), null);
        } catch (Exception ex) {
            this.addErrorText(raw);
        }
    }



    /**
     * Standard 16 dp and 8 dp padding at normal size; empty text is dropped by addPaddedText.
     */
    public void addPlainText(String text) {
        int[] padding = new int[]{
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding,
        };
        this.addPaddedText(text,padding, false);
    }

    /**
     * A body heading in the bodyTextTitle size and accent colour; clear adds bottom padding and
     * shouldRender marks content. With boldHeadings on, addUpperCaseText draws it instead.
     */
    @SuppressLint("DefaultLocale")
    public void addBodyText(String labelText, boolean clear, boolean shouldRender) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }

        if(this.boldHeadings) {
            this.addUpperCaseText(labelText, clear, shouldRender);
            return;
        }

        TextView titleTv = new TextView(this.context);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleTv.setLayoutParams(lp);

        if(clear) {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }

        titleTv.setText(labelText);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        titleTv.setTextColor(accentColor);
        views.add(titleTv);

        if (shouldRender) {
            hasContent = true;
        }
    }

    /**
     * An 18 sp accent heading, bold when boldHeadings is on; the same clear and shouldRender rules
     * as addBodyText apply.
     */
    public void addTitleText(String labelText, boolean clear, boolean shouldRender) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }

        TextView titleTv = new TextView(this.context);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleTv.setLayoutParams(lp);

        if(clear) {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }

        titleTv.setText(labelText);

        if(this.boldHeadings) {
            titleTv.setTypeface(null, Typeface.BOLD);
        }

        titleTv.setTextSize(18);
        titleTv.setTextColor(accentColor);
        views.add(titleTv);

        if (shouldRender) {
            hasContent = true;
        }
    }

    /**
     * toUpperCase uses the device's default locale, which the lint suppression accepts, so the
     * result can differ by locale, as with the Turkish dotted i.
     */
    @SuppressLint("DefaultLocale")
    public void addUpperCaseText(String labelText, boolean clear, boolean shouldRender) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }

        TextView titleTv = new TextView(this.context);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTv.setLayoutParams(lp);
        if(clear) {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }

        titleTv.setText(labelText.toUpperCase());
        titleTv.setTypeface(null, Typeface.BOLD);
        titleTv.setTextSize(18);
        titleTv.setTextColor(accentColor);
        views.add(titleTv);
        if (shouldRender) {
            hasContent = true;
        }
    }

    /**
     * Like addBodyText, but with a caller-given size in pixels and a background colour;
     * boldHeadings sends it to addUpperCaseText, which uses neither.
     */
    @SuppressLint("DefaultLocale")
    public void addSizedText(String labelText, boolean clear, boolean shouldRender, int textSize, int backgroundColour) {
        if (labelText == null || labelText.length() == 0) {
            return;
        }

        if(this.boldHeadings) {
            this.addUpperCaseText(labelText,clear,shouldRender);
            return;
        }

        TextView titleTv = new TextView(this.context);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleTv.setLayoutParams(lp);

        if(clear) {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }

        titleTv.setText(labelText);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleTv.setTextColor(accentColor);
        titleTv.setBackgroundColor(backgroundColour);
        views.add(titleTv);

        if (shouldRender) {
            hasContent = true;
        }
    }

    /**
     * Queues a 220 dp horizontal RecyclerView backed by AchievementAdapter and returns it; it does
     * not mark content, so it needs other content or markDirty before flush will show it.
     */
    public RecyclerView addHorizontalList(List<ListItem> items) {
        RecyclerView rv;
        LinearLayoutManager llm;
        llm = new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false);
        rv = new RecyclerView(this.context);
        rv.setLayoutManager(llm);
        rv.setBackgroundColor(container.getResources().getColor(R.color.actionBarBackground));
        rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(220,this.context)));
        rv.setAdapter(new AchievementAdapter(items, this.context));
        views.add(rv);
        return rv;
    }

    /**
     * Renders the string with Html.fromHtml, with no vertical padding, and returns the view, or
     * null for empty input.
     */
    public TextView addHtmlText(String htmlText) {
        TextView htmlTv = null;
        if (htmlText == null || htmlText.length() == 0) {
            return htmlTv;
        }
        htmlTv = new TextView(this.context);
        htmlTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        htmlTv.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        htmlTv.setText(Html.fromHtml(htmlText));
        htmlTv.setTextColor(textColor);
        views.add(htmlTv);
        hasContent = true;
        return htmlTv;
    }

    /**
     * Any exception from InlinePluginView.create or getView is only logged, so a bad '~inline'
     * line adds nothing and shows no error text.
     */
    public void addInlineContent(BaseModuleFragment parent, String raw) {
        try {
            InlinePluginView plugin = InlinePluginView.create(this.context, parent, raw);
            views.add(plugin.getView());
            hasContent = true;
        } catch (Exception ex) {
            app.util.AppLogger.logMessage(ex.getMessage());
        }
    }

    /**
     * A non-forced divider, so the placeholder rule can drop it.
     */
    public void addDefaultDivider() {
        this.addDivider(false);
    }

    /**
     * Queues a view without marking content; pair it with markDirty or a content-bearing add so
     * that flush shows it.
     */
    public void addViewDirect(View view) {
            views.add(view);
    }
    /**
     * Removes the view from the container directly; if the view was queued, the queue still holds
     * it.
     */
    public void removeView(View view){ container.removeView(view); }
    /**
     * Forces the next flush to show the queue even when only non-content views were added.
     */
    public void markDirty() {
        hasContent = true;
    }
    /**
     * attachView and addToContainer both add to the container at once, skipping the queue and
     * hasContent.
     */
    public void attachView(View view) {
        container.addView(view);
    }
    public void addToContainer(View item){
        container.addView(item);
    }
    /**
     * Passes background colour 0, so the button keeps the layout's background.
     */
    public View addDefaultButton(LayoutInflater inflater, String title, Object tag, String icon, android.view.View.OnClickListener clickListener) {
        return this.addButton(inflater,title,tag,icon, 0, clickListener);
    }
}
