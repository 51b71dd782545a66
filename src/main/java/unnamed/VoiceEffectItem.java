package unnamed;

/** A voice effect of the engine: its name, the engine's effect id and its icon drawable. */
public class VoiceEffectItem {
    public String name;
    /**
     * Passed to VoiceUtil.saveEffect by SaveDialog to pick the effect.
     */
    public int effectId;
    public int icon;

    public VoiceEffectItem(String name, int effectId, int icon) {
        this.name = name;
        this.effectId = effectId;
        this.icon = icon;
    }
}
