/*
 * Runs a script stored for this module once the base content is built. The source begins by
 * binding the user's profile JSON to a variable named profile, then adds the module's script text,
 * and ends with a call to main(), so the stored script must define main. MessageCallbackForwarder
 * links the runner back to this fragment. sendScript renders markup into contentLayout2, resetting
 * the builder before and flushing it after.
 */
package app.ui2;

import android.widget.RelativeLayout;

import app.script.ScriptRunner;
import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.AppConfig;

public class ScriptFragment extends ContentFragment {
    final void sendScript(String script) {
        ArticleContentBuilder builder = new ArticleContentBuilder(getContext(), contentLayout2);
        builder.reset();
        builder.renderMarkup(this, script);
        builder.flush();
    }

    @Override
    public void populateContent(RelativeLayout contentLayout) {
        super.populateContent(contentLayout);

        // The newline keeps the profile assignment and the script on separate lines.
        String source = "var profile = " + AppConfig.getInstance(getContext()).getProfileJson() + "\n";
        source += AppConfig.getInstance(getContext()).getStringForModule(this, 3);
        source += "\nmain();";

        ScriptRunner runner = new ScriptRunner(getContext());
        runner.run(source, new MessageCallbackForwarder(this));
    }
}
