/*
 * Drives time-based animations from one shared player. Objects are registered by id. Each call to
 * update folds the given time into the current cycle. Then, for each active object in the live
 * table, it turns the object's start and end times into a frame offset that steers one effect:
 * sprite frame, position, elliptical path, opacity, rotation, colour, size, scale, clip or
 * visibility. Pausing moves every object out of the live table into a second table until resume
 * moves them back. The time passed to the previous update is kept, so each object's end point is
 * caught when update first reaches it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class AnimationPlayer
{
    /**
     * The constructor is private, so every caller shares this one instance, its tables and its
     * cycle settings.
     */
    private static  final AnimationPlayer INSTANCE = new AnimationPlayer();
    /**
     * Live objects keyed by their id; update only walks this table, and adding an id already
     * present replaces the earlier object.
     */
    private         Hashtable objects;
    /**
     * Holds the objects taken out of the live table by pause until resume puts them back.
     */
    private         Hashtable pausedObjects;
    /**
     * Period that update folds incoming times into; it starts at 1, so until it is set every
     * non-negative time folds to 0.
     */
    private         int cycleLength;
    /**
     * Folded time from the previous running update; compared with each object's end time to find
     * the update that crosses it.
     */
    private         int currentTime;
    private         boolean running;
    
    // Gets the singleton instance
    public static AnimationPlayer getInstance()
    {
        return INSTANCE;
    }
    
    // Default constructor
    private AnimationPlayer()
    {
        objects = new Hashtable();
        pausedObjects = new Hashtable();
        cycleLength = 1;
        currentTime = 0;
        running = true;
    }
    
    // Gets the current time
    public final int getTime()
    {
        return currentTime;
    }
    
    // Sets the length of the animation cycle in ticks
    public final void setCycleLength (int cycleLength)
    {
        // The value is not checked; update takes times modulo this length, so it must be positive
        // before any time reaching it is passed in.
        this.cycleLength = cycleLength;
    }
    
    // Adds a new object to be animated
    public final void addObject (AnimationObject object)
    {
        // The object's own id field is the key, so getObject, pause and resume find it by that id;
        // Hashtable throws on a null key or value.
        objects.put(object.id, object);
    }
    
    // Gets a reference to a defined object
    public final AnimationObject getObject (String id)
    {
        // Looks only in the live table, so while paused this returns null even for a registered
        // id.
        return (AnimationObject) objects.get(id);
    }
    
    // Pauses play back of the animation
    public final void pause()
    {
        // Clearing the flag alone makes update return early; the objects are also moved, so the
        // live table is empty while paused.
        running = false;
        
        Enumeration enumerator = objects.keys();
        while (enumerator.hasMoreElements())
        {
            String id = (String) enumerator.nextElement();
            // An id already present in the paused table is overwritten by the live object.
            pausedObjects.put(id, objects.get(id));
        }
        // Objects added after this go into the live table and stay idle until resume, which then
        // puts the paused ones back over them by id.
        objects.clear();
    }
    
    // Resumes play back of the animation
    public final void resume()
    {
        Enumeration enumerator = pausedObjects.keys();
        while (enumerator.hasMoreElements())
        {
            String id = (String) enumerator.nextElement();
            objects.put(id, pausedObjects.get(id));
        }
        // Emptying the paused table means a second resume changes nothing.
        pausedObjects.clear();
        running = true;
    }
    
    // Clears all animation objects
    public final void clear()
    {
        // Drops both tables but leaves the running flag and stored time as they are, so a paused
        // player stays paused.
        objects.clear();
        pausedObjects.clear();
    }
    
    // Updates all animations in the queue
    public final void update (int time)
    {
        // Skip updates while paused
        if (!running)
            return;
        
        // Make sure to land inside the cycle when looping
        if (time >= cycleLength)
            time %= cycleLength;
        
        // Process all animations
        Enumeration enumerator = objects.elements();
        // Hashtable enumeration order is not insertion order, so objects sharing a target must not
        // rely on which is updated first.
        while (enumerator.hasMoreElements())
        {
            AnimationObject object = (AnimationObject) enumerator.nextElement();
            
            if (object.active)
            {
                // Compute time parameters
                int frame = time - object.startTime;
                // Example: start 10, end 30 and time 25 give frame 15 and duration 20; the sprite,
                // position, path, opacity, rotation, size, scale and clip cases divide by this
                // span, so for them endTime must exceed startTime.
                int duration = object.endTime - object.startTime;

                // Looping animation: wait for the start, then wrap inside the loop period
                if (object.loopMode == 1)
                {
                    // A looping object does nothing until time passes its start.
                    if (frame <= 0)
                        continue;

                    // The offset then repeats every duration plus period ticks: duration 20,
                    // period 5 and frame 27 give 27 % 25 = 2.
                    frame = frame % (duration + object.period);
                }

                // Reached an end-of-animation transition point
                // Before that we make sure that the end frame is rendered once
                if (currentTime <= object.endTime && time >= object.endTime)
                {
                    // The test pairs the previous update's time with this one: end 30, previous 28
                    // and now 31 run finish.
                    object.finish();
                    
                    // The offset is pinned to the last step inside the span, so the effect shows
                    // its end state; duration 20 gives frame 19, and a 4-frame sheet then shows
                    // 19*4/20 = 3, its last frame.
                    frame = duration - 1;
                }
                // Check for start time
                else if (frame < 0)
                {
                    // Only non-looping objects can reach here with a negative offset; their effect
                    // is left untouched before the start.
                    continue;
                }
                
                // Determine the animation type and process the animation
                switch (object.type)
                {
                    case 0: // sprite frames

                        Animatable spriteSheet = object.target;
                        // The frame order is pushed on every update, before the frame index is
                        // chosen.
                        spriteSheet.setFrameOrder(object.frameOrder);

                        // Spreads the span evenly over the sheet: 4 frames, duration 20 and frame
                        // 10 give 40/20 = 2.
                        int newFrame = (frame * spriteSheet.getFrameCount()) / duration;

                        spriteSheet.setCurrentFrame(newFrame);

                        break;

                    case 1: // position
                        
                        int oldX = object.values[0];
                        int oldY = object.values[1];
                        int newX = object.values[2];
                        int newY = object.values[3];

                        // Linear interpolation with integer division: x from 0 to 100 over
                        // duration 20 at frame 5 gives 100*5/20 = 25; a null target means the
                        // widget is moved instead.
                        int x = oldX + (newX - oldX) * frame / duration;
                        int y = oldY + (newY - oldY) * frame / duration;

                        if (object.target != null)
                            object.target.setPosition(x, y);
                        else
                            object.widget.setLocation(x, y);
                        
                        break;
                    
                    case 2: // trajectory
                        
                        int startAngle = object.values[0];
                        int endAngle = object.values[1];
                        // Centre, radii and tilt are converted to fixed point for the
                        // trigonometry, and the results are converted back to ints.
                        int xCenter = FixedMath.fromInt(object.values[2]);
                        int yCenter = FixedMath.fromInt(object.values[3]);
                        int tilt = FixedMath.scaleByConstant(FixedMath.fromInt(object.values[4]));
                        int xRadius = FixedMath.fromInt(object.values[5]);
                        int yRadius = FixedMath.fromInt(object.values[6]);
                        
                        // The angle moves from startAngle toward endAngle in proportion to frame
                        // over duration, worked out in fixed point before being scaled.
                        int angle = FixedMath.scaleByConstant(FixedMath.fromInt(startAngle) + FixedMath.divide(
                                                        FixedMath.fromInt(frame * (endAngle - startAngle)),
                                                        FixedMath.fromInt(duration)));
                        int xTemp = FixedMath.multiply(xRadius,  FixedMath.sin(angle));
                        int yTemp = FixedMath.multiply(yRadius,  FixedMath.cos(angle));

                        xTemp = FixedMath.multiply(xTemp,  FixedMath.sin(tilt));
                        yTemp = FixedMath.multiply(yTemp,  FixedMath.cos(tilt));
                        
                        // X is the centre plus the tilted sine term minus the tilted cosine term;
                        // Y below recomputes the radius terms with the tilt's sine and cosine
                        // swapped and subtracts both from the centre.
                        int trajectoryX = FixedMath.toInt(xCenter + xTemp - yTemp);

                        xTemp = FixedMath.multiply(xRadius,  FixedMath.sin(angle));
                        yTemp = FixedMath.multiply(yRadius,  FixedMath.cos(angle));

                        xTemp = FixedMath.multiply(xTemp,  FixedMath.cos(tilt));
                        yTemp = FixedMath.multiply(yTemp,  FixedMath.sin(tilt));

                        // yTemp is reused to hold the final integer Y.
                        yTemp = FixedMath.toInt(yCenter - xTemp - yTemp);
                        
                        if (object.target != null)
                            object.target.setPosition(trajectoryX, yTemp);
                        else
                            object.widget.setLocation(trajectoryX, yTemp);
                        
                        break;
                        
                    case 3: // opacity
                        
                        int oldOpacity = object.values[0];
                        int newOpacity = object.values[1];
                        
                        // Opacity interpolates like position; a new image is built from imageKey
                        // each update and replaces the cache entry under the target's image name,
                        // so this case needs a target.
                        int opacity = oldOpacity + ((newOpacity - oldOpacity) * frame) / duration;
                        Image image = ImageUtils.createAlphaImage(object.imageKey, opacity);
                        ImageCache.getInstance().put(object.target.getImageName(), image);
                        break;
                        
                    case 4: // rotation
                        
                        int oldAngle = object.values[0];
                        int newAngle = object.values[1];
                        
                        int angleValue = oldAngle + ((newAngle - oldAngle) * frame) / duration;
                        // The source is re-read from imageKey every time, so rotations do not
                        // accumulate across updates; the result replaces the target's cached
                        // image.
                        Image rotatedImage = ImageUtils.rotateImage(
                                                ImageCache.getInstance().get(object.imageKey), angleValue);
                        ImageCache.getInstance().put(object.target.getImageName(), rotatedImage);
                        break;
                        
                    case 5: // color
                          
                        int oldColor = object.values[0];
                        int newColor = object.values[1];
                        
                        // alpha counts down as frame rises: duration 20 gives 20 at frame 0,
                        // 20*9/19 = 9 at frame 10 and 0 at frame 19. The max keeps a duration of 1
                        // from dividing by zero.
                        int alpha = duration * (duration - frame - 1) / Math.max(duration - 1, 1);
                        object.graphics.setColor(AnimationObject.interpolateColor(
                                                 oldColor, newColor, alpha, duration));
                        break;
                    
                    case 6: // size
                        
                        int oldWidth = object.values[0];
                        int oldHeight = object.values[1];
                
                        // The position at the first size update is kept in origin and reused
                        // afterwards, so later moves of the target do not shift the base.
                        if (object.origin == null) // where the object stood when the animation started
                            object.origin = (object.target != null) ? new int[] {object.target.getX(), object.target.getY()}
                                                                    : new int[] {object.widget.getX(), object.widget.getY()};
                        if (object.target != null)
                        {
                            // Position runs from origin minus the start size to origin plus it:
                            // width 10 over duration 20 gives origin-10, origin and origin+10 at
                            // frames 0, 10 and 20.
                            x = (oldWidth * frame << 1) / duration + object.origin[0] - oldWidth;
                            y = (oldHeight * frame << 1) / duration + object.origin[1] - oldHeight;
                            object.target.setPosition(x, y);
                        }
                        else
                        {
                            x = (oldWidth * frame << 1) / duration + object.origin[0] - oldWidth;
                            y = (oldHeight * frame << 1) / duration + object.origin[1] - oldHeight;
                            object.widget.setLocation(x, y);
                        }
                        break;
                        
                    case 7: // image scale
                        
                        int startWidth = object.values[0];
                        int startHeight = object.values[1];
                        int endWidth = object.values[2];
                        int endHeight = object.values[3];

                        // Width and height interpolate, and the source from imageKey is scaled
                        // afresh each update, replacing the target's cached image.
                        int newWidth = startWidth + ((endWidth - startWidth) * frame) / duration;
                        int newHeight = startHeight + ((endHeight - startHeight) * frame) / duration;
                        
                        Image scaledImage = ImageUtils.scaleImage(ImageCache.getInstance().get(object.imageKey),
                                                newWidth, newHeight, true);
                        
                        ImageCache.getInstance().put(object.target.getImageName(), scaledImage);
                        
                        // The target's frames are then set from the new image's width and height,
                        // read back from the cache.
                        object.target.setFrames(object.target.getImageName(),
                           ImageCache.getInstance().get(object.target.getImageName()).getWidth(), 
                           ImageCache.getInstance().get(object.target.getImageName()).getHeight());
                        
                        break;
                        
                    case 8: // clip rectangle
                        
                        int startClipX = object.values[0];
                        int startClipY = object.values[1];
                        int startClipWidth = object.values[2];
                        int startClipHeight = object.values[3];
                        int endClipX = object.values[4];
                        int endClipY = object.values[5];
                        int endClipWidth = object.values[6];
                        int endClipHeight = object.values[7];
                        
                        // All four clip values interpolate the same way, and the clip goes to the
                        // object's stored Graphics rather than to a target.
                        int clipX = startClipX + ((endClipX - startClipX) * frame) / duration;
                        int clipY = startClipY + ((endClipY - startClipY) * frame) / duration;
                        
                        int clipWidth = startClipWidth + ((endClipWidth - startClipWidth) * frame) / duration;
                        int clipHeight = startClipHeight + ((endClipHeight - startClipHeight) * frame) / duration;
                        
                        object.graphics.setClip(clipX, clipY, clipWidth, clipHeight);

                        break;
                        
                    case 9: // visibility
                        
                        boolean visible = (object.values[0] != 0);
                        // values[0] sets the visibility within the span; once frame passes
                        // duration, the opposite value is applied.
                        if (frame > duration) visible = !visible;

                        if (object.target != null)
                            object.target.setVisible(visible);
                        else
                            object.widget.setVisible(visible);
                        break;
                }
            }
        }
        // Stored after all objects are handled, so the end test compares every object against the
        // previous update's time; a paused update returns first and keeps the pre-pause value.
        currentTime = time;
    }
}
