/*
 * Fills a web fragment from element 107 of the page template, and its sub type picks the source.
 * Sub type 100 wraps this module's stored CSS and HTML in a fixed page shell. Sub type 101 loads a
 * URL read from a resource. Sub type 102 uses this module's HTML with the parent module's CSS. The
 * subheader shows string 1 of this module.
 */
package app.ui2;

import app.model.Module;
import app.model.ModuleQueries;
import app.template.SubheaderElement;
import app.ui.BaseWebFragment;
import app.util.AppConfig;
import app.util.FormatUtils;

public class HtmlContentFragment extends BaseWebFragment {

    @Override
    protected void addHeaderSubheader() {
        AppConfig config = AppConfig.getInstance(getActivity());

        // String 1 of this template and module becomes the simple subheader text.
        addSimpleSubheader(config.getString(pageTemplate.templateId, moduleId, 1));
    }

    @Override
    public void setupWebContent() {
        String fontFamily = "Arial,Helvetica,sans-serif";
        String fontSize = "medium";

        SubheaderElement contentElm = pageTemplate.findElementById(107);
        // Without element 107 the web view is left as it is.
        if (contentElm == null) return;

        AppConfig config = AppConfig.getInstance(getActivity());

        // Any sub type other than 100, 101 or 102 loads nothing.
        switch (contentElm.subType) {
            case 100: {
                // String 140 holds extra CSS and string 141 holds the body HTML, both taken from
                // this module.
                String headContent = config.getString(pageTemplate.templateId, moduleId, 140);
                String htmlContent = config.getString(pageTemplate.templateId, moduleId, 141);

                StringBuilder buffer = new StringBuilder();
                buffer.append("<html>");
                buffer.append("<head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/>");
                buffer.append("<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>");
                buffer.append("<title></title><style>");
                buffer.append("body,html{font-family:");
                buffer.append(fontFamily);
                buffer.append(';');
                buffer.append("font-size:");
                buffer.append(fontSize);
                buffer.append(";margin:0}.main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}");
                // The stored CSS comes after the default rules, so it can override them. A missing
                // value adds nothing.
                buffer.append(headContent != null ? headContent : "");
                buffer.append("</style></head>");
                buffer.append("<body>");
                buffer.append("<div class='main-wrapper'>");
                // The stored HTML goes inside the padded main-wrapper div.
                buffer.append(htmlContent);
                buffer.append("</div>");
                buffer.append("</body>");
                // Adds the same applyPadding helper as the offline page. It sets the body's top
                // padding to window width times ratio.
                buffer.append("<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>");
                buffer.append("</html>");

                // With a null base URL the page has no base address to resolve relative links
                // against. The text is declared as UTF-8.
                webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);
                break;
            }
            case 101: {
                // String 142 names the resource whose text becomes the address. It goes through
                // FormatUtils.ensureHttp before loading.
                String customUrl = AppConfig.readResourceText(getActivity(),
                        config.getString(pageTemplate.templateId, moduleId, 142));

                String url = FormatUtils.ensureHttp(customUrl);
                webView.loadUrl(url);
                break;
            }
            case 102: {
                // Style overrides come from the parent page, the content from this page.
                Module parent = ModuleQueries.getParentModule(getActivity(), pageTemplate.templateId, moduleId);

                // Only the CSS comes from the parent module, while the HTML below still comes from
                // this module.
                String headContent = config.getString(parent.getTemplateId(), parent.getModuleId(), 140);
                String htmlContent = config.getString(pageTemplate.templateId, moduleId, 141);

                StringBuilder buffer = new StringBuilder();
                buffer.append("<html>");
                buffer.append("<head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/>");
                buffer.append("<meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'>");
                buffer.append("<title></title><style>");
                buffer.append("body,html{font-family:");
                buffer.append(fontFamily);
                buffer.append(';');
                buffer.append("font-size:");
                buffer.append(fontSize);
                buffer.append(";margin:0}.main-wrapper{width:94%;min-height:94%;margin:0 auto;padding:3%}");
                buffer.append(headContent != null ? headContent : "");
                buffer.append("</style></head>");
                buffer.append("<body>");
                buffer.append("<div class='main-wrapper'>");
                buffer.append(htmlContent);
                buffer.append("</div>");
                buffer.append("</body>");
                buffer.append("<script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script>");
                buffer.append("</html>");

                // The page is loaded the same way as in sub type 100, so the two cases differ only
                // in where the CSS comes from.
                webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);
                break;
            }
        }
    }
}
