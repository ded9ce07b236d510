package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Logs the changes of a grid's tree. */
class TreeModelHandler implements TreeModelListener {
	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		AppLog.logger.debug("nodes changed: {}", e.getTreePath());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		AppLog.logger.debug("nodes inserted: {}", e.getTreePath());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		AppLog.logger.debug("nodes removed: {}", e.getTreePath());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		AppLog.logger.debug("structure changed: {}", e.getTreePath());
	}
}
