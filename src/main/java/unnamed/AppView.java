package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/** The main window of an application, showing the opened project. */
public class AppView extends JFrame {
    private static final long serialVersionUID = 1L;

    public AppView(String title, String text) {
        super(title);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(new JLabel(text, SwingConstants.CENTER), BorderLayout.CENTER);
        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    /** The component whose look follows the theme. */
    public Component getComponent() {
        return getRootPane();
    }
}
