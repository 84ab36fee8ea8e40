/*
 * Displays one item from the content manager at a time, drawing only while the manager's mode is 0
 * or 2. An image is centred and clipped to the box; text is centred on one line or word-wrapped.
 * Painting also drives the content: with no item it asks the manager for the next one. When the
 * manager reports the current item invalid, painting drops it and fetches another unless the
 * manager is idle. Bounds computed while painting are reused for the highlight rectangle, and
 * activation executes an OPENURL command with the item's URL.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jarbull.efw.manager.Command;
import com.jarbull.efw.manager.Content;
import com.jarbull.efw.manager.ContentManager;
import com.jarbull.efw.manager.StringUtil;

public final class ContentBox extends Widget implements FocusableComponent
{
    /**
     * Set through setHighlighted, which forces it false outside modes 0 and 2.
     */
    private boolean                 highlighted;
    private Content                 content;
    /**
     * Content bounds in box coordinates, recomputed on each image or text paint and used for the
     * highlight; a paint that finds no content resets them to zero.
     */
    private int                     contentLeft;
    private int                     contentTop;
    private int                     contentRight;
    private int                     contentBottom;

    // Default constructor
    public ContentBox (String id)
    {
        super(id);

        highlighted = false;
        this.width = 150;
        this.height = 150;
        this.posX = 0;
        this.posY = 0;
    }
    
    // Assigns a content
    private void setContent (Content content)
    {
        // A null from the manager leaves the current content unchanged.
        if (content == null)
            return;
        
        this.content = content;
    }
    
    // Paints the content widget
    public final void paint (Graphics g)
    {
        // Outside modes 0 and 2 nothing is drawn, not even the background.
        if (!visible || !(ContentManager.getInstance().getMode() == 2
                            || ContentManager.getInstance().getMode() == 0))
            return;
        
        // Everything below draws in box-relative coordinates; this translation must stay paired
        // with the reverse one at the end.
        g.translate(posX, posY);
        
        // Prepare to paint the background
        saveState(g);
        
        // Reset the clip
        if (clipEnabled)
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        else
            g.setClip(0, 0, width, height);
        
        // Paint the background if defined
        if (backColor != -1)
        {
            // Fill the background
            g.setColor(backColor);
            g.fillRect(0, 0, width, height);
        }
        if (background != null)
        {
            // Paint the background tile
            background.paint(g);
        }

        // Paint the content
        long time = System.currentTimeMillis();
        
        // A paint that fetches or drops content draws no item; the new item appears from the next
        // paint on.
        if (content == null)
        {
            // Reset content position
            contentLeft = 0;
            contentTop = 0;
            contentRight = 0;
            contentBottom = 0;
            
            // Get a new content
            setContent(ContentManager.getInstance().nextContent());
        }
        else if (!ContentManager.getInstance().isValid(content))
        {
            // Set null to reload a new content on the next frame
            content = null;
            
            // Don't load a new one while the manager reports idle
            if (!ContentManager.getInstance().isIdle())
                setContent(ContentManager.getInstance().nextContent());
        }
        // Paint an image
        else if (content.getType() == 1)
        {
            // Paint the image centered in the box
            Image img = (Image) content.getData();

            // An image wider than the box starts at the left edge and is cut by the clip; a
            // narrower one is centred, e.g. box 150 and image 50 give left 50 and right 100.
            if (img.getWidth() > width)
            {
                contentLeft = 0;
                contentRight = width;
            }
            else
            {
                contentLeft = (width - img.getWidth()) / 2;
                contentRight = (width + img.getWidth()) / 2;
            }
            
            if (img.getHeight() > height)
            {
                contentTop = 0;
                contentBottom = height;
            }
            else
            {
                contentTop = (height - img.getHeight()) / 2;
                contentBottom = (height + img.getHeight()) / 2;
            }
            
            // An anchor of 0 is treated as top-left, so the computed left and top are the image's
            // corner.
            g.drawImage(img, contentLeft, contentTop, 0);
        }
        // Paint a text
        else if (content.getType() == 0)
        {
            // The renderer's state is saved and later restored, so mode 2 does not carry over to
            // other painters.
            FontRenderer.getInstance().saveState();
            FontRenderer.getInstance().setMode(2);
            g.setColor(textColor);
            String text = (String) content.getData();
            int textWidth = FontRenderer.getInstance().getStringWidth(text);
            int textHeight = FontRenderer.getInstance().getStringHeight(text);

            if (textWidth <= width)
            {
                // Centre the single line
                contentLeft = (width - textWidth) / 2;
                contentTop = (height - textHeight) / 2;
                contentRight = (width + textWidth) / 2;
                contentBottom = (height + textHeight) / 2;

                // Centre, one line
                FontRenderer.getInstance().drawString(g, text,
                    contentLeft, contentTop);
            }
            else
            {
                String[] strings = StringUtil.split(text, " ");
                int totalLines = 0;
                int offsetY = 0;
                int offsetX = 0;

                // Line count is text width over box width, rounded up: text 320 in a 150 box gives
                // 3 lines; it is used only to centre the block vertically.
                if (textWidth % width == 0)
                    totalLines = textWidth / width;
                else
                    totalLines = textWidth / width + 1;
                
                contentLeft = 0;
                contentRight = width;
                contentTop = (height - totalLines * textHeight) / 2;
                offsetY = contentTop;
                contentBottom = (height + totalLines * textHeight) / 2;
                
                // Multi-line text
                for (int i = 0; i < strings.length; i++)
                {
                    FontRenderer.getInstance().drawString(g, strings[i], 
                                                          offsetX, offsetY);

                    // Each word advances the pen by its width plus a space.
                    offsetX += FontRenderer.getInstance().getStringWidth(strings[i] + " ");

                    // i + 2 <= length means a next word exists; if that word would pass the right
                    // edge, the pen moves down one line height and back to the left.
                    if (i + 2 <= strings.length)
                    {
                        if (offsetX + FontRenderer.getInstance().getStringWidth(strings[i + 1] + " ") > width)
                        {
                            offsetY += FontRenderer.getInstance().getStringHeight(" ");
                            offsetX = 0;
                        }
                    }
                }
            }

            FontRenderer.getInstance().restoreState();
        }
        
        // Paint the foreground if defined
        if (foreground != null)
        {
            // Paint the foreground tile
            foreground.paint(g);
        }

        // Draw the border
        g.setColor(borderColor);
        // Each pass draws one inset outline, so borderWidth 2 gives two nested one-pixel
        // rectangles.
        for (int i = 0; i < borderWidth; i++)
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);

        // Draw highlight
        if (highlighted)
        {
            g.setColor(255, 0, 0);
            // Uses the bounds from the latest image or text paint, or zeros after a paint that
            // started with no content.
            g.drawRect(contentLeft, contentTop, contentRight - contentLeft, contentBottom - contentTop);
        }
        
        // Restore translation
        restoreState(g);
        g.translate(-posX, -posY);
    }
    
    // Emits an action and goes to the selected URL
    public final void activate (boolean invokeCommand)
    {
        // Acts only when asked to invoke, enabled and holding content; the command carries this
        // box as source and the item's URL.
        if (invokeCommand && enabled && content != null)
        {
            Command command =
                new Command (this, "OPENURL", content.getUrl());
            command.execute();
        }
    }
    
    // Check if this is component can have the focus
    public final boolean canFocus()
    {
        // Always false, so capturesKeys reports false too.
        return false;
    }
    
    // Setters and getters
    public final void setHighlighted (boolean highlighted)
    {
        // Accept highlighting only in modes 2 and 0
        if (!(ContentManager.getInstance().getMode() == 2
                || ContentManager.getInstance().getMode() == 0))
        {
            // Outside modes 0 and 2 the highlight is cleared without telling the manager.
            this.highlighted = false;
            return;
        }
        
        // Notify screen manager of changes
        if (manager != null && this.highlighted != highlighted)
        {
            // The manager hears only real changes: onShow when highlighted, onHide when
            // unhighlighted.
            if (highlighted)
                manager.onShow();
            else
                manager.onHide();
        }
        
        this.highlighted = highlighted;
    }
    
    public final boolean isHighlighted()
    {
        return highlighted;
    }

    // FocusableComponent, under the names the box holds them by
    public final void setFocused (boolean focused)
    {
        // Focus maps directly onto the highlight, including its mode check.
        setHighlighted(focused);
    }

    public final boolean isFocused()
    {
        return isHighlighted();
    }

    public final boolean capturesKeys()
    {
        return canFocus();
    }

    public final void handleKey (int keyCode)
    {
    }

    public final void setPressed (boolean pressed)
    {
        // A press calls activate(true); a release calls activate(false), which does nothing.
        activate(pressed);
    }

    // Empty time callback
    public final void onTick (int time)
    {
    }
}
