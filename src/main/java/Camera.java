import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The view onto the tile map. Holds the sprite records, palettes and current map, queues sprite
 * frames during a frame and draws the visible 8-pixel tiles plus the queued sprites in render.
 * World coordinates are map pixels; screen = world - view offset.
 */
public class Camera {
    // Sprite record i: [0] w, [1] h, [2] anchor x, [3] anchor y (signed), [4..51] reserved,
    // then per row a filter byte and w palette indices (0 = transparent).
    public byte[][] sprites;
    // 780-byte palettes; colour i is R, G, B at byte 8 + 3 * i.
    public byte[][] palettes;
    // frameBoxes[f] = {width, height, anchor x, anchor y}, built from sprites in initMap.
    public byte[][] frameBoxes = new byte[170][4];
    public Image tileImage;
    // Row-major map, one short per tile, tile id in the low 12 bits.
    public short[] map;
    public short mapWidth, mapHeight;
    public int pixelWidth, pixelHeight;
    // View left edge in world pixels, clamped at 0.
    public int offsetX;
    private int offsetY;

    private int viewCols = 22, viewRows = 26;
    private byte[] tileFlags = new byte[4096];

    // Sprite queue, drawn in order by render.
    private static final int MAX_QUEUED = 256;
    private int[] qx = new int[MAX_QUEUED], qy = new int[MAX_QUEUED];
    private byte[] qf = new byte[MAX_QUEUED], qp = new byte[MAX_QUEUED], qt = new byte[MAX_QUEUED];
    private int queued;

    // Coloured frames, per palette and frame, made on first use.
    private Image[][] cache = new Image[3][170];

    // Game transform code 0..7 -> MIDP 2.0 drawRegion transform.
    private static final int[] TRANS = {
        Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270,
        Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270,
        Sprite.TRANS_MIRROR_ROT90
    };
    // Bit t set: codes that swap width and height (1, 3, 6, 7), that measure the x anchor from
    // the far edge (1, 2, 4, 7) and the y anchor from the far edge (2, 3, 5, 7), as Level.overlaps.
    private static final int SWAP = 0xCA, FAR_X = 0x96, FAR_Y = 0xAC;

    /** Called after each map load with the view size in tiles (22 x 26 = 176 x 208). */
    public void initMap(int cols, int rows) {
        viewCols = cols;
        viewRows = rows;
        if (sprites != null) {
            // The loop is bounded by both arrays. A null record keeps the box from the previous
            // load.
            for (int f = 0; f < sprites.length && f < frameBoxes.length; f++) {
                byte[] rec = sprites[f];
                if (rec != null) {
                    frameBoxes[f][0] = rec[0];
                    frameBoxes[f][1] = rec[1];
                    frameBoxes[f][2] = rec[2];
                    frameBoxes[f][3] = rec[3];
                }
            }
        }
        queued = 0;
        offsetX = 0;
        offsetY = 0;
    }

    /** Stores a per-tile-id flag. Its meaning is unknown and render does not use it. */
    public void setTileFlag(int tileId, int flag) {
        // The mask keeps the index within the 4096 entries and matches the 12-bit tile id.
        tileFlags[tileId & 0xFFF] = (byte) flag;
    }

    /** Marks a world rectangle whose tiles changed. Every frame redraws all tiles, so nothing to do. */
    public void markArea(int x, int y, int w, int h) {
    }

    /**
     * Sets the view's top-left to world (x, y), clamped at 0. Not clamped on the right, so the
     * view stays at playerX + cameraLead like the lines GameCanvas draws itself.
     */
    public void scrollTo(int x, int y) {
        offsetX = x < 0 ? 0 : x;
        offsetY = y < 0 ? 0 : y;
    }

    /** Clears the sprite queue and the view offsets. */
    public void reset() {
        queued = 0;
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Queues frame at world (x, y), its anchor point, with palettes[palette] and transform 0..7.
     * Nothing is drawn until render; later calls are drawn on top. Extras past 256 are dropped.
     */
    public void drawSprite(int x, int y, int frame, int palette, int transform) {
        // Calls past 256 are ignored until render empties the queue.
        if (queued < MAX_QUEUED) {
            qx[queued] = x;
            qy[queued] = y;
            qf[queued] = (byte) frame;
            qp[queued] = (byte) palette;
            qt[queued] = (byte) transform;
            queued++;
        }
    }

    /** Draws the view with its top-left at screen (sx, sy): tiles, then the queued sprites. */
    public void render(Graphics g, int sx, int sy) {
        int clipX = g.getClipX(), clipY = g.getClipY();
        int clipW = g.getClipWidth(), clipH = g.getClipHeight();
        // Clipping to the view keeps the extra tile row and column, and sprites near the edge,
        // from drawing outside the 176 x 208 area.
        g.setClip(sx, sy, viewCols * 8, viewRows * 8);
        // Black where the view leaves the map.
        g.setColor(0);
        g.fillRect(sx, sy, viewCols * 8, viewRows * 8);

        if (map != null && tileImage != null) {
            // Tiles are 8 x 8 in the sheet, read row by row. With 16 columns, id 35 is cut from x
            // 24, y 16.
            int cols = tileImage.getWidth() >> 3;
            int tileCount = cols * (tileImage.getHeight() >> 3);
            int c0 = offsetX >> 3, r0 = offsetY >> 3;
            // The view can start part-way into a tile. With offsetX 13, drawing starts at column
            // 1, shifted 5 pixels left of sx.
            int px = sx - (offsetX & 7), py = sy - (offsetY & 7);
            // One extra row and column (<=) fills the gap left by that shift. Rows and columns
            // past the map are skipped and stay black.
            for (int r = 0; r <= viewRows && r0 + r < mapHeight; r++) {
                int row = (r0 + r) * mapWidth;
                for (int c = 0; c <= viewCols && c0 + c < mapWidth; c++) {
                    int id = map[row + c0 + c] & 0xFFF;
                    // Ids past the end of the sheet draw nothing, so that tile stays black.
                    if (id < tileCount) {
                        g.drawRegion(tileImage, id % cols * 8, id / cols * 8, 8, 8, Sprite.TRANS_NONE,
                                px + c * 8, py + r * 8, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        for (int i = 0; i < queued; i++) {
            // The frame is read back unsigned (0..255). The transform is masked to 0..7 to index
            // TRANS and the bit masks.
            int f = qf[i] & 0xFF, t = qt[i] & 7;
            byte[] box = frameBoxes[f];
            // Boxes are signed bytes, so a size of 0 or 128 and up is skipped here.
            int w = box[0], h = box[1];
            if (w <= 0 || h <= 0) {
                continue;
            }
            Image img = frameImage(f, qp[i]);
            // Anchor offsets along screen x (size sw, anchor sa) and y (size sh, anchor sb).
            int sw = w, sa = box[2], sh = h, sb = box[3];
            // Example: code 1 with w 10, h 20 and anchor (2, 5) gives sw 20, sa 5, sh 10, sb 2.
            // FAR_X is set for 1, so left = x - 15. FAR_Y is not, so top = y - 2.
            if ((SWAP >> t & 1) != 0) {
                sw = h; sa = box[3]; sh = w; sb = box[2];
            }
            int left = qx[i] - ((FAR_X >> t & 1) != 0 ? sw - sa : sa);
            int top = qy[i] - ((FAR_Y >> t & 1) != 0 ? sh - sb : sb);
            // The source region is always the unrotated w x h image; drawRegion applies the turn.
            g.drawRegion(img, 0, 0, w, h, TRANS[t], sx + left - offsetX, sy + top - offsetY,
                    Graphics.TOP | Graphics.LEFT);
        }
        // Callers queue their sprites again each frame.
        queued = 0;
        // Restores the caller's clip, which was changed above.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    // Frame f coloured through palettes[p], built once with createRGBImage.
    private Image frameImage(int f, int p) {
        Image img = cache[p][f];
        if (img == null) {
            byte[] rec = sprites[f];
            byte[] pal = palettes[p];
            int w = rec[0] & 0xFF, h = rec[1] & 0xFF;
            int[] argb = new int[w * h];
            for (int r = 0; r < h; r++) {
                // Rows follow the 52-byte header, each w + 1 bytes long. With w 10, row 2 starts
                // at 52 + 22 + 1 = 75.
                int src = 52 + r * (w + 1) + 1; // skip the row's filter byte
                for (int c = 0; c < w; c++) {
                    int k = rec[src + c] & 0xFF;
                    // Index 0 leaves 0 in argb, which is fully transparent because processAlpha is
                    // true.
                    if (k != 0) {
                        // Index 255 reads bytes 773..775, inside the 780-byte palette.
                        int o = 8 + 3 * k;
                        argb[r * w + c] = 0xFF000000 | (pal[o] & 0xFF) << 16
                                | (pal[o + 1] & 0xFF) << 8 | (pal[o + 2] & 0xFF);
                    }
                }
            }
            img = Image.createRGBImage(argb, w, h, true);
            cache[p][f] = img;
        }
        return img;
    }
}
