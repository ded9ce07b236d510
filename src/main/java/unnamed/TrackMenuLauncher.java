package unnamed;

import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A track of scene elements, listed by name: the context menu of an element (a right click on it) is the track's
 * menu of that element ({@link BoneChain#showMenu}). The names of the elements are the program's arguments.
 */
public class TrackMenuLauncher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			App app = new App(null, false);
			BoneChain track = new BoneChain();
			QuadShape[] elements = new QuadShape[args.length];
			for (int i = 0; i < args.length; i++) {
				elements[i] = new QuadShape(app, null);
				elements[i].setName(args[i], false);
			}
			JList<String> list = new JList<>(args);
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					showMenu(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					showMenu(e);
				}

				private void showMenu(MouseEvent e) {
					int index = list.locationToIndex(e.getPoint());
					if (e.isPopupTrigger() && index >= 0) {
						list.setSelectedIndex(index);
						track.showMenu(elements[index], list, e.getX(), e.getY());
					}
				}
			});
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new JScrollPane(list));
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
	}
}
