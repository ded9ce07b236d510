/*
 * Seeks the dialog's scene node each time the slider changes, reading the slider value as whole
 * seconds past a fixed offset.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SeekSliderListener implements ChangeListener {
	
	private final long offset;
	final TransformDialog player;
	
	SeekSliderListener(TransformDialog player, long offset) {
		this.player = player;
		this.offset = offset;
	}

    @Override
    public void stateChanged(ChangeEvent event) {
        int seconds = ((JSlider) event.getSource()).getValue();
        // The offset is in the same unit as seconds times 1000, so offset 5000 with slider value 3
        // seeks to 8000.
        player.sceneNode.seek(0, offset + seconds * 1000, null, false);
    }
}
