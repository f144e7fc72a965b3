/*
 * Adapts the session's comment list to a ListView, one inflated row per comment showing the
 * author, the text and a relative date. SessionManager's poll results reach it through
 * updateComments. That call swaps in the new list and refreshes the rows. It also decides, from
 * where the list is scrolled, whether the view should follow the new rows to the bottom.
 */
package app.interactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private ArrayList<Comment> comments;
    /**
     * Size of the list from the previous update, so updateComments can tell whether the last
     * visible row was the old final row.
     */
    private int commentCount;

    /**
     * The list must be non-null here, since its size is read at once.
     */
    public CommentAdapter(ArrayList<Comment> comments) {
        this.comments = comments;
        this.commentCount = comments.size();
    }

    public void updateComments(ArrayList<Comment> comments, ListView listView) {
        int lastIndex = listView.getLastVisiblePosition();
        // With 10 old comments, a last visible position of 9 means the reader is at the tail, so
        // new rows scroll into view; position 6 leaves the scroll where it is.
        boolean isAtTail = lastIndex == commentCount - 1;

        // Follow new comments only while the list is scrolled to its end
        listView.setTranscriptMode(isAtTail ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : ListView.TRANSCRIPT_MODE_DISABLED);

        this.comments = comments;
        this.commentCount = comments.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return comments == null ? 0 : comments.size();
    }

    /**
     * getView reads rows straight from the list, so no item object or id is supplied here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = comments.get(position);

        // Recycled rows are reused as they are; only a missing row is inflated, and every field is
        // then overwritten below.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.interactive_session_comment_list, parent, false);
        }

        ((TextView)convertView.findViewById(R.id.list_title)).setText(comment.profileName);
        ((TextView)convertView.findViewById(R.id.list_subtitle)).setText(comment.comment);
        ((TextView)convertView.findViewById(R.id.list_right)).setText(comment.formattedDate);

        return convertView;
    }
}
