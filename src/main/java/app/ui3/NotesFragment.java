/*
 * Loads one note from DataStore when its view is created, shows its text in a lined editor and
 * writes changes back on pause. The text is stored plain for type 2 and inside a JSON object with
 * a title for other types. savedText holds the text as loaded, so an unchanged note is not written
 * again. When no note exists yet, a new entry is inserted only if text has been typed.
 */
package app.ui3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.evie.Models.LinedEditText;
import au.com.welvavan.stmary.R;

import org.json.JSONObject;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import profile.DataStore;
import profile.NoteRecord;

/**
 * Edits one note identified by noteId and noteType, saving it when the fragment goes through onPause.
 */
public class NotesFragment extends androidx.fragment.app.Fragment  {

    /**
     * The stored record, or null when none exists for noteId and noteType, in which case saveNote
     * inserts instead of updating.
     */
    private NoteRecord note;
    private String noteId;
    private int noteType;
    private String noteTitle;
    /**
     * Text as loaded, compared on save to skip writing an unchanged note; stays empty when there
     * is no stored note.
     */
    private String savedText = "";

    LinedEditText notesEditText;

    private TextView headingView;

    @Override
    public void onPause() {
        saveNote();
        super.onPause();
    }

    /**
     * Any exception, including one from an editor that was never created, is caught, and the save
     * is silently dropped.
     */
    private void saveNote() {
        try {
            String newText = notesEditText.getText().toString();
            if (note!=null) {
                // Only changed text updates the record; its client-updated stamp is refreshed
                // before it is saved and synced.
                if(!savedText.equals(newText)) {
                    note.data = buildNoteJson(newText);
                    note.refreshClientUpdated();
                    DataStore.saveAndSync(getContext(), note, true);
                }
            }
            else{
                if (!TextUtils.isEmpty(newText)) {
                    //only insert a new one with noteId if there is text present
                    String json = buildNoteJson(newText);
                    DataStore.saveEntry(getContext(), noteId, noteType, json, true);
                }
            }
        }
        catch (Exception ignored){

        }
    }

    /**
     * Wraps text for storage: with no title and text hi, a non-2 type gives {"title":"New
     * Note","notes":"hi"}, and a failure while building the JSON falls back to the plain text.
     */
    private String buildNoteJson(String notes){
        if(noteType== 2) return notes; // type 2 keeps the plain text

        JSONObject json = new JSONObject();
        try {
            json.put("title", TextUtils.isEmpty(noteTitle) ? "New Note" : noteTitle);
            json.put("notes", notes);
            return json.toString();
        }
        catch (Exception ignored){
            return notes;
        }
    }

    /**
     * Must be called before the view is created, since onCreateView looks the note up by these values.
     */
    public void setNoteArgs(String id,int type,String title) {
        this.noteId = id;
        this.noteType = type;
        this.noteTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.notes_main, null, false);

        notesEditText = root.findViewById(R.id.notes_edittext);

        // Depends on setNoteArgs having run; a missing entry leaves note null and the editor
        // empty.
        note = new DataStore(getContext()).getEntry(noteId, noteType);
        if (note != null) {


            // Types other than 2 hold JSON and show only the "notes" field; content that is not
            // such JSON is shown as is.
            if(note.type==2)
                savedText =  note.data;
            else if (note.type != 2) {
                // these types store the text inside a JSON object
                try {
                    JSONObject noteJson = new JSONObject(note.data);
                    savedText = noteJson.getString("notes");
                }
                catch (Exception ignored){
                    savedText = note.data;
                }
            }
            else
                savedText = note.data;



            notesEditText.setText(savedText);
        }

        ImageView share = root.findViewById(R.id.notes_share);
        share.setOnClickListener(new ShareNoteClickListener(this));


        View details = root.findViewById(R.id.notes_details);

        if(AppUtils.hasStatusBar()) {
            // The header gets the status bar height plus 8 dp on top, 8 dp below and no side
            // padding.
            int basePadding = AppUtils.dpToPx(8, getActivity());
            int topExtra = AppUtils.getStatusBarHeight(getActivity());
            details.setPadding(0, topExtra + basePadding, 0, basePadding);
        }

        AppConfig inst = AppConfig.getInstance(getActivity());
        details.setBackgroundColor(inst.getColor(8));

        headingView = root.findViewById(R.id.notes_heading);
        // The heading starts as a menu string and is replaced by the note title when one is set.
        headingView.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_332));

        if (!TextUtils.isEmpty(noteTitle)) {
            headingView.setText(noteTitle);
        }

        headingView.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
