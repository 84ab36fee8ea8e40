package unnamed;

import com.jarbull.efw.manager.EMidlet;

public final class LevelProgress
{
    private String levelId;
    private int bestScore;
    private int levelStatus;
    private int score;
    private String[] imageKeys;
    private String[] soundKeys;
    
    // Constructs a new progress holder for the corresponsing level
    public LevelProgress (String levelId, String[] imageKeys, String[] soundKeys)
    {
        this.levelId = levelId;
        this.imageKeys = imageKeys;
        this.soundKeys = soundKeys;
        
        levelStatus = 0;
        // Loads the stored best so saveProgress compares the score against it.
        getBestScore(); // the stored best, which saveProgress keeps unless it is beaten
    }

    // Gets the level's name
    public final String getName()
    {
        return levelId;
    }

    // Loads the resources for the level
    public final void loadResources()
    {
        if (imageKeys != null)
            ImageCache.getInstance().preload(imageKeys);
        if (soundKeys != null)
            SoundManager.getInstance().loadSounds(soundKeys);
    }
    
    // Gets the best score achieved
    public final int getBestScore()
    {
        // A missing key gives 0; a non-numeric stored value throws NumberFormatException.
        String bestScoreStr = EMidlet.getInstance().getSettings().get(
                              "BestScore" + levelId);
        if (bestScoreStr == null)
            bestScore = 0;
        else
            bestScore = Integer.parseInt(bestScoreStr);
        
        return bestScore;
    }
    
    // Saves the best score and the level status
    public final void saveProgress()
    {
        // Save best score
        if (score > bestScore)
            bestScore = score;
        KeyValuePair entry = new KeyValuePair("BestScore" + levelId, String.valueOf(bestScore));
        KeyValuePair statusEntry = new KeyValuePair("LevelStatus" + levelId, String.valueOf(levelStatus));
        
        EMidlet.getInstance().getSettings().save(entry);
        EMidlet.getInstance().getSettings().save(statusEntry);
    }
    
    // Gets the score
    public final int getScore()
    {
        return score;
    }
    
    // Sets the score
    public final void setScore(int score)
    {
        this.score = score;
    }
    
    // Resets the level status
    public final void resetLevelStatus(int status)
    {
        levelStatus = 0;
    }
    
    // Resets the best score
    final void resetBestScore(int bestScore)
    {
        this.bestScore = 0;
    }
}
