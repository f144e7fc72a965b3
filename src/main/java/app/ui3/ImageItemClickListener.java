/*
 * Opens a tapped image log entry full screen. The item's path and description go as intent extras
 * to the full-image activity, which is started from the fragment.
 */
package app.ui3;

import android.content.Intent;

import au.com.welvavan.evie.SharedUI.FullImageActivity;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final ImageLogFragment fragment;

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

            // The adapter must hold ImageLogEntry objects; any other item type makes this cast
            // throw.
            ImageLogEntry itemAtPosition = (ImageLogEntry) parent.getItemAtPosition(position);
            Intent intent = new Intent(fragment.getActivity(), FullImageActivity.class);
            // Extras are looked up by key, so renaming "imageUri" or "imageDesc" needs the same
            // change wherever they are read.
            intent.putExtra("imageUri", itemAtPosition.getPath());
            intent.putExtra("imageDesc", itemAtPosition.getDescription());
            fragment.startActivity(intent);
        }


        ImageItemClickListener(ImageLogFragment fragment) {
            this.fragment = fragment;
        }
    }
