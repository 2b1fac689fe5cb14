/*
 * Lists the sound packages, each pairing a stored key with a display name. fromChave maps a key
 * back to its package and returns PACOTE_LEGACY for a null or unknown key.
 */
package br.com.solnono.taxi.drivermachine.util.sound;

public enum PacoteEnum {

    PACOTE_NEW_PRESENCE   ("PACOTE_NEW_PRESENCE", "New Presence"),
    PACOTE_LEGACY  ("PACOTE_LEGACY_PADRAO", "Whistle Wave"),
    PACOTE_LEGACY_ALTERNATIVO  ("PACOTE_LEGACY_ALTERNATIVO", "Digital Chimes"),
    ;

    private String chave;
    private String descricao;

    PacoteEnum(final String data, String descricao) {
        this.chave = data;
        this.descricao = descricao;
    }

    public String getChave() {
        return chave;
    }

    public String getDescricao() {
        return descricao;
    }

    public static PacoteEnum fromChave(String chave) {
        if (chave != null) {
            for (PacoteEnum pEnum : PacoteEnum.values()) {
                // The match ignores case, so "pacote_new_presence" gives PACOTE_NEW_PRESENCE. The
                // name "PACOTE_LEGACY" matches no key, because that constant's key is
                // "PACOTE_LEGACY_PADRAO", yet it still gets PACOTE_LEGACY from the default below.
                if (chave.equalsIgnoreCase(pEnum.chave)) {
                    return pEnum;
                }
            }
        }

        return PACOTE_LEGACY;
    }
}
