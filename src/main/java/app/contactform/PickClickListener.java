/*
 * On click, resets the crisis fragment's cards first, then switches the fragment to state 1.
 */
package app.contactform;

import android.view.View;

class PickClickListener implements View.OnClickListener {


    final CrisisFragment owner;

    @Override
    public void onClick(View view) {

        owner.cards.reset();
        owner.setState(1);
    }

    PickClickListener(CrisisFragment owner){
        super();
        this.owner = owner;
    }

}
