package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import app.cache.Action2;
import app.cache.Dimensions;
import app.cache.Frame2;
import app.cache.Observer2;
import app.cache.ScaleMode;

public class SceneViewerFrame extends JFrame {

    private SceneView sceneView;

    private JButton openButton, saveButton, exportButton;

    private BufferedImage image = null;

    private Component viewComponent = null;

    public SceneViewerFrame(){

        Object sceneProps = null;
        App app = null;
        EntryCleaner scene = null;
        boolean alwaysUseLatestModelVersion = true;
        boolean lookAtModel = false;

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        this.sceneView = new SceneView(scene, app, alwaysUseLatestModelVersion,
                lookAtModel);

        this.sceneView.getCanvas().getView().setFrontClipPolicy(2);
        this.sceneView.getCanvas().getView().setBackClipPolicy(2);

        this.sceneView.getCanvas().setBackClipDistance(136.0);
        this.sceneView.getCanvas().setFrontClipDistance(0.1);

        this.openButton = createOpenButton();
        this.saveButton = createSaveButton();
        this.exportButton = createExportButton();


        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

        toolBar.add(openButton);
        toolBar.add(saveButton);
        toolBar.add(exportButton);

        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(strings[20], toolBar);
        getContentPane().add(strings[18], sceneView);

        viewComponent = sceneView;

        pack();
    }

    private JButton createButton(String text, String tooltip, ActionListener actionListener){
        JButton button = new JButton(text);
        button.setToolTipText(tooltip);
        button.addActionListener(actionListener);
        return button;
    }

    private JButton createOpenButton(){
        if(System.getenv(strings[5])!=null){
            return createButton(strings[35], strings[37],
                    event -> runChooser(event, strings[4], strings[0],
                    strings[7]));
        }else{
            return createButton(strings[32], strings[23],
                    event -> runChooser(event, strings[4], strings[28],
                    strings[7]));
        }
    }

    private JButton createSaveButton(){
        if(System.getenv(strings[5])!=null){
            return createButton(strings[27], strings[25],
                    event -> runChooser(event, strings[4], strings[0],
                    strings[38]));
        }else{
            return createButton(strings[26], strings[34],
                    event -> runChooser(event, strings[14], strings[28],
                    strings[38]));
        }
    }

    private JButton createExportButton(){
        if(System.getenv(strings[11])!=null){
            return createButton(strings[12], strings[30],
                    event -> runChooser(event, Translator.translate(strings[33]), strings[15],
                    strings[39]));
        }else{
            return createButton(strings[29], strings[22],
                    event -> runChooser(event, Translator.translate(strings[1]), strings[9],
                    strings[39]));
        }
    }

    private void runChooser(ActionEvent event, String title, String currentDirectory, String buttonAction){
        FileChooser2 fileChooser = new FileChooser2();
        fileChooser.setCurrentDirectory(new File(currentDirectory));
        fileChooser.setDialogTitle(title);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setAcceptAllFileFilterUsed(false);

        if(fileChooser.showDialog(this, strings[21])==JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();

            if(buttonAction.equals(strings[7])) loadFile(selectedFile);

            if(buttonAction.equals(strings[38])) loadImage(selectedFile);

            if(buttonAction.equals(strings[39])) {
                ImageCodec exporter = new ImageCodec();
                exporter.mergeFolder(selectedFile);
            }
        }
    }

    public boolean loadScene(EntryCleaner scene){
        if(sceneView==null) return false;
        sceneView.setScene(scene, null,
                null, true, null,
                null, null, true);
        return (scene!=null);
    }

    public boolean loadFile(File file){
        int[] config = ConfigLoader.load();
        try {
            if (Strings2.isIgnored(file)) return false;
            setTitle(strings[3].concat(file.getPath()));

            EntryCleaner scene = new EntryCleaner(file.toPath().toAbsolutePath(),
                    null, true);

            try {
                Path parentPath;
                if(file.isDirectory()) parentPath = file.toPath();
                else parentPath = file.getParentFile().toPath();

                if(parentPath.startsWith(Paths.get(strings[36]).toAbsolutePath())){
                    Layer4 cloth = scene.getLayer();
                    Dimensions group = null;

                    if(cloth==null) {
                        Log.logger.error(strings[16]);
                        if(config!=null) group = cloth.resolve(ImageFlag.IMAGE, Action2.NONE);
                    }
                    else group = cloth.resolve(ImageFlag.IMAGE, Action2.NONE);

                    if(group!=null && group.isAvailable()){
                        Path pngPath = group.getPath();
                        Observer2 observer = Observer2.create(new Object());
                        group.addObserver(observer);
                        BufferedImage srcImg = group.getImage();
                        Frame2 canvas = Frame2.create(srcImg, ScaleMode.NORMAL);

                        if(srcImg.getWidth()> 4096){
                            setTitle(strings[2]);
                            ImageUtils.write(srcImg, DataDirectories.derivePath(pngPath, strings[24]).toFile(), ImageFormat.PNG);
                            canvas = canvas.resize(4096, false);
                            setTitle(strings[19]);
                            ImageUtils.write(canvas.toImage(), pngPath.toFile(), ImageFormat.PNG);
                        }
                        group.removeObserver(observer);
                    }
                }

            }
            catch (Exception e){
                Log.logger.debug(Log.stackTrace(e));
            }
            return loadScene(scene);
        }
        catch (Exception e){
            throw e;
        }
    }

    private void loadImage(File file){
        try {
            String imagePath = file.getAbsolutePath();
            String format = imagePath.substring(imagePath.length() - 3, imagePath.length());
            new ImageCodec();

            if (format.equals(strings[13]))
                image = ImageIO.read(file);

            format.equals(strings[8]);

            getContentPane().remove(viewComponent);
            viewComponent = new ImagePanel(image);

            getContentPane().add(strings[31], viewComponent);
            repaint();
        }
        catch (IOException e){
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    public static void main(String[] args) {
        Log.init(strings[10]);
        SceneViewerFrame viewerWindow = new SceneViewerFrame();
        viewerWindow.setTitle(strings[17]);
        viewerWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        viewerWindow.setSize(new Dimension(1600, 900));
        viewerWindow.setVisible(true);
    }

    // 解码字符串
    private static final String[] strings;

    static {
        String[] decoded = new String[42];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\f';
        int position = -1;
        int key = 15;
        boolean secondBlock = false;
        while (length > 0) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < length) {
                segmentLength = encoded.charAt(position);
            } else if (!secondBlock) {
                // the second encoded block uses its own segment length and key
                encoded = "";
                length = "".length();
                segmentLength = '\u0002';
                position = -1;
                key = 54;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
