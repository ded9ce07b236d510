/*
 * Shows labelled spinners, laid out with MigLayout, for five static fields of Settings2, each
 * starting at the field's current value and bounded by its own range and step. Nothing is written
 * back while the spinners change. Only the update button's listener reads all five spinners and
 * stores them into Settings2 together. The visualization speed is shown multiplied by 1000 and
 * divided back when stored. Label texts go through Translator, and layout constraints come from
 * the string table built in the static block.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel
{
    private static final long serialVersionUID = 1L;

    public SettingsPanel3()
    {
        setLayout(new MigLayout("", strings[12], strings[11]));

        JLabel cLabel = new JLabel(Translator.translate(strings[8]));
        // Integer model with range 3 to 10 and step 1; SpinnerNumberModel rejects an initial value
        // outside its bounds, so Settings2.count must start within them.
        SpinnerNumberModel cModel = new SpinnerNumberModel(Settings2.count, 3, 10, 1);
        JSpinner cSpinner = new JSpinner();
        cSpinner.setModel(cModel);
        add(cLabel,strings[10]);
        add(cSpinner, strings[13]);

        JLabel dLabel = new JLabel(Translator.translate(strings[0]));
        // Double model, 0.05 to 1.0 in steps of 0.05.
        SpinnerNumberModel dModel = new SpinnerNumberModel(Settings2.rate, 0.05, 1.0, 0.05);
        JSpinner dSpinner = new JSpinner();
        dSpinner.setModel(dModel);
        add(dLabel, strings[16]);
        add(dSpinner, strings[14]);

        JLabel oLabel = new JLabel(Translator.translate(strings[1]));
        JSpinner oSpinner = new JSpinner();
        SpinnerNumberModel oModel = new SpinnerNumberModel(Settings2.factor, 0.1, 1.0, 0.05);
        oSpinner.setModel(oModel);
        add(oLabel, strings[7]);
        add(oSpinner, strings[2]);

        JLabel qLabel = new JLabel(Translator.translate(strings[3]));
        JSpinner qSpinner = new JSpinner();
        // Integer model, 1 to 50 in steps of 1.
        SpinnerNumberModel qModel = new SpinnerNumberModel(Settings2.steps, 1, 50, 1);
        qSpinner.setModel(qModel);
        add(qLabel, strings[15]);
        add(qSpinner, strings[5]);

        JLabel vizLabel = new JLabel(Translator.translate(strings[18]));
        JSpinner vizSpinner = new JSpinner();
        // The speed is shown times 1000, for example a stored 0.002 appears as 2.0, within 0 to 10
        // in steps of 0.5.
        SpinnerNumberModel speedModel = new SpinnerNumberModel(Settings2.vizSpeed * 1000.0, 0.0 , 10.0, 0.5);
        vizSpinner.setModel(speedModel);
        add(vizLabel, strings[9]);
        add(vizSpinner, strings[6]);



        JButton update = new JButton(Translator.translate(strings[4]));
        update.addActionListener(e -> {
            // Each cast matches its model: models built from int arguments yield Integer, and
            // those built from double arguments yield Double.
            int newC = (Integer)cSpinner.getValue();
            double newD = (Double)dSpinner.getValue();
            double newo = (Double)oSpinner.getValue();
            int newq = (Integer)qSpinner.getValue();
            // Undoes the display scaling, for example 2.5 becomes 0.0025.
            double newViz = (Double)vizSpinner.getValue() / 1000.0;

            Settings2.count = newC;
            // Double spinner values are narrowed to float when stored.
            Settings2.rate = (float)newD;
            Settings2.factor = (float)newo;
            Settings2.steps = newq;
            Settings2.vizSpeed = (float)newViz;
        });

        add(update, strings[17]);

    }


    private static final String[] strings;

    // Decodes the string table: chunks are read from the data and XORed with a key and a 7-value mask.
    static {
        String[] decoded = new String[19];
        java.util.Arrays.fill(decoded, "");
        int[] mask = {118, 39, 117, 108, 36, 99, 46};
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first data string starts with chunk length 40 and the second with 8; later lengths
        // come from the character after each chunk.
        int chunkLength = 40;
        int pos = -1;
        int key = 2;
        boolean secondPart = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 8;
            pos = -1;
            key = 52;
            secondPart = true;
        }
        strings = decoded;
    }
}
