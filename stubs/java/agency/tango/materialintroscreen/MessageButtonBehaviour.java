package agency.tango.materialintroscreen;

import android.view.View;

/**
 * Stand-in for the intro library's message button behaviour: the label of a slide's button and
 * what a tap on it does. The library is not served.
 */
public class MessageButtonBehaviour {

    final View.OnClickListener listener;
    final String label;

    public MessageButtonBehaviour(View.OnClickListener listener, String label) {
        this.listener = listener;
        this.label = label;
    }
}
