/*
 * Describes a backpack grid as a checked column count and visible row count. Each count can cycle
 * through its allowed range or shrink to fit a screen. The grid turns slot counts and cell indexes
 * into scroll limits and pixel positions.
 */
package dev.elterel;

public record BagLayout(int columns, int visibleRows) {
	public static final int MIN_COLUMNS = 9;
	public static final int MAX_COLUMNS = 14;
	public static final int MIN_ROWS = 3;
	public static final int MAX_ROWS = 9;

	public BagLayout {
		if (columns < MIN_COLUMNS || columns > MAX_COLUMNS || visibleRows < MIN_ROWS || visibleRows > MAX_ROWS)
			throw new IllegalArgumentException("Invalid backpack layout");
	}

	public static BagLayout defaults() {
		return new BagLayout(9, 6);
	}

	/**
	 * Wraps past the largest count, so 14 columns become 9.
	 */
	public BagLayout nextColumns() {
		return new BagLayout(columns == MAX_COLUMNS ? MIN_COLUMNS : columns + 1,
			visibleRows);
	}

	public BagLayout nextRows() {
		return new BagLayout(columns,
			visibleRows == MAX_ROWS ? MIN_ROWS : visibleRows + 1);
	}

	/**
	 * Caps each count at its current value and keeps it at or above the minimum; a 400-pixel width
	 * gives 9 + 74 / 18 = 13 columns, then the cap applies.
	 */
	public BagLayout fit(int screenWidth, int screenHeight) {
		return new BagLayout(Math.clamp(MIN_COLUMNS + (screenWidth - 326) / 18, MIN_COLUMNS,
			columns), Math.clamp((screenHeight - 182) / 18, MIN_ROWS, visibleRows));
	}

	public int width() {
		return BagMenu.WIDTH + (columns - MIN_COLUMNS) * 18;
	}

	public int height() {
		return 170 + visibleRows * 18;
	}

	public int scrollbarX() {
		return 128 + columns * 18;
	}

	public int displayRows(int size) {
		if (size < 0) throw new IllegalArgumentException("Negative slot count");
		// Rounds up, so 20 slots in 9 columns need (20 + 8) / 9 = 3 rows; zero slots need zero
		// rows.
		return (size + columns - 1) / columns;
	}

	public int maxScroll(int size) {
		return Math.max(0, displayRows(size) - visibleRows);
	}

	public int firstIndex(int firstRow) {
		return firstRow * columns;
	}

	public int visibleCells(int size, int firstRow) {
		return Math.min(visibleRows, Math.max(0, displayRows(size) - firstRow))
			* columns;
	}

	public int storageX(int cell) {
		return BagMenu.GRID_X + cell % columns * 18;
	}

	public int storageY(int cell) {
		return BagMenu.GRID_Y + cell / columns * 18;
	}

	public int inventoryY() {
		return 90 + visibleRows * 18;
	}
}
