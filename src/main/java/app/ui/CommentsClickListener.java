package app.ui;

import android.content.Intent;
import android.view.View;

import au.com.welvavan.evie.SharedUI.CommentActivity;

/**
 * Opens the comment thread of this module.
 */
class CommentsClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;

    CommentsClickListener(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CommentActivity.class);
        intent.putExtra("templateId", fragment.getTemplateId());
        intent.putExtra("moduleId", fragment.getModuleId());
        fragment.startActivity(intent);
    }
}
