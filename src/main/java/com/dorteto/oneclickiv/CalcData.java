/*
 * Lookup tables for the IV calculation, kept as parallel public arrays with no methods and linked
 * only by index. BaseNames and EvNum share the candy-family index. EvNum[k] says how many
 * consecutive Names entries belong to family k, so family k starts in Names at EvNum[0] + ... +
 * EvNum[k-1]. For example, BULBASAUR (k = 1) starts at 1 and covers Names 1 to 3, and CHARMANDER
 * starts at 4. Names, Attack, Defense and Stamina share the species index, with 152 entries each.
 * StarDust links a power-up cost to CPM: "2500" is index 10, which covers half-level indices 36 to
 * 39, that is levels 19 to 20.5.
 */
package com.dorteto.oneclickiv;

/**
 * The game data that calcIV reads: stardust costs, CP multipliers, and the first generation's
 * candy families with their species' base stats.
 */
public class CalcData {
    /** Stardust cost of a power-up; index i covers half-level indices (i-1)*4 to (i-1)*4+3. */
    public String[] StarDust = {
            "", "200", "400", "600", "800", "1000", "1300", "1600", "1900", "2200", "2500",
            "3000", "3500", "4000", "4500", "5000", "6000", "7000", "8000", "9000", "10000"
    };

    /** CP multiplier by half-level index n, that is level n/2 + 1, from level 1 to 40. */
    public double[] CPM = {
            0.094, 0.1351374322, 0.16639787, 0.1926509145, 0.21573247, 0.2365726554,
            0.25572005, 0.2735303793, 0.29024988, 0.30605738, 0.3210876, 0.3354450348,
            0.34921268, 0.3624577571, 0.3752356, 0.3875924191, 0.39956728, 0.411193544,
            0.4225, 0.4329264088, 0.44310755, 0.4530599629, 0.4627984, 0.4723360827,
            0.48168495, 0.4908558093, 0.49985844, 0.5087017592, 0.51739395, 0.5259424956,
            0.5343543, 0.5426357509, 0.5507927, 0.5588305922, 0.5667545, 0.5745691345,
            0.5822789, 0.5898879035, 0.5974, 0.6048236602, 0.6121573, 0.6194041051,
            0.6265671, 0.6336491668, 0.64065295, 0.6475809587, 0.65443563, 0.661219261,
            0.667934, 0.6745818888, 0.6811649, 0.6876848943, 0.69414365, 0.7005428891,
            0.7068842, 0.7131691024, 0.7193991, 0.7255756181, 0.7317, 0.7347410173,
            0.7377695, 0.7407855801, 0.74378943, 0.746781204, 0.74976104, 0.7527290987,
            0.7556855, 0.7586303637, 0.76156384, 0.7644860688, 0.76739717, 0.7702972739,
            0.7731865, 0.7760649434, 0.77893275, 0.7817900776, 0.784637, 0.7874735906,
            0.7903
    };

    /** Candy names as read off the screen; index 0 stands for not found. */
    public String[] BaseNames = {
            "", "BULBASAUR", "CHARMANDER", "SQUIRTLE", "CATERPIE", "WEEDLE", "PIDGEY", "RATTATA",
            "SPEAROW", "EKANS", "PIKACHU", "SANDSHREW", "NIDORAN-F", "NIDORAN-M", "CLEFAIRY", "VULPIX",
            "JIGGLYPUFF", "ZUBAT", "ODDISH", "PARAS", "VENONAT", "DIGLETT", "MEOWTH", "PSYDUCK",
            "MANKEY", "GROWLITHE", "POLIWAG", "ABRA", "MACHOP", "BELLSPROUT", "TENTACOOL", "GEODUDE",
            "PONYTA", "SLOWPOKE", "MAGNEMITE", "FARFETCHD", "DODUO", "SEEL", "GRIMER", "SHELLDER",
            "GASTLY", "ONIX", "DROWZEE", "KRABBY", "VOLTORB", "EXEGGCUTE", "CUBONE", "HITMONLEE",
            "HITMONCHAN", "LICKITUNG", "KOFFING", "RHYHORN", "CHANSEY", "TANGELA", "KANGASKHAN", "HORSEA",
            "GOLDEEN", "STARYU", "MRMIME", "SCYTHER", "JYNX", "ELECTABUZZ", "MAGMAR", "PINSIR",
            "TAUROS", "MAGIKARP", "LAPRAS", "DITTO", "EEVEE", "PORYGON", "OMANYTE", "KABUTO",
            "AERODACTYL", "SNORLAX", "ARTICUNO", "ZAPDOS", "MOLTRES", "DRATINI", "MEWTWO", "MEW"
    };

    /** Number of species in each candy family; index 0 counts the placeholder of Names. */
    public int[] EvNum = {
            1, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 3, 3, 2, 2, 2, 2, 3, 2,
            2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 2, 3, 2, 2, 2, 1, 2, 2, 2, 2,
            3, 1, 2, 2, 2, 2, 2, 1, 1, 1, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1,
            1, 1, 1, 1, 1, 2, 1, 1, 4, 1, 2, 2, 1, 1, 1, 1, 1, 3, 1, 1
    };

    /** Species as read off the screen, each family's members together in family order. */
    public String[] Names = {
            "", "Bulbasaur", "Ivysaur", "Venusaur", "Charmander", "Charmeleon", "Charizard", "Squirtle",
            "Wartortle", "Blastoise", "Caterpie", "Metapod", "Butterfree", "Weedle", "Kakuna", "Beedrill",
            "Pidgey", "Pidgeotto", "Pidgeot", "Rattata", "Raticate", "Spearow", "Fearow", "Ekans",
            "Arbok", "Pikachu", "Raichu", "Sandshrew", "Sandslash", "Nidoran-F", "Nidorina", "Nidoqueen",
            "Nidoran-M", "Nidorino", "Nidoking", "Clefairy", "Clefable", "Vulpix", "Ninetales", "Jigglypuff",
            "Wigglytuff", "Zubat", "Golbat", "Oddish", "Gloom", "Vileplume", "Paras", "Parasect",
            "Venonat", "Venomoth", "Diglett", "Dugtrio", "Meowth", "Persian", "Psyduck", "Golduck",
            "Mankey", "Primeape", "Growlithe", "Arcanine", "Poliwag", "Poliwhirl", "Poliwrath", "Abra",
            "Kadabra", "Alakazam", "Machop", "Machoke", "Machamp", "Bellsprout", "Weepinbell", "Victreebel",
            "Tentacool", "Tentacruel", "Geodude", "Graveler", "Golem", "Ponyta", "Rapidash", "Slowpoke",
            "Slowbro", "Magnemite", "Magneton", "Farfetchd", "Doduo", "Dodrio", "Seel", "Dewgong",
            "Grimer", "Muk", "Shellder", "Cloyster", "Gastly", "Haunter", "Gengar", "Onix",
            "Drowzee", "Hypno", "Krabby", "Kingler", "Voltorb", "Electrode", "Exeggcute", "Exeggutor",
            "Cubone", "Marowak", "Hitmonlee", "Hitmonchan", "Lickitung", "Koffing", "Weezing", "Rhyhorn",
            "Rhydon", "Chansey", "Tangela", "Kangaskhan", "Horsea", "Seadra", "Goldeen", "Seaking",
            "Staryu", "Starmie", "MrMime", "Scyther", "Jynx", "Electabuzz", "Magmar", "Pinsir",
            "Tauros", "Magikarp", "Gyarados", "Lapras", "Ditto", "Eevee", "Vaporeon", "Jolteon",
            "Flareon", "Porygon", "Omanyte", "Omastar", "Kabuto", "Kabutops", "Aerodactyl", "Snorlax",
            "Articuno", "Zapdos", "Moltres", "Dratini", "Dragonair", "Dragonite", "Mewtwo", "Mew"
    };

    /**
     * Base attack of each species, indexed like Names, with 0 under the empty placeholder at index
     * 0; for example, Attack[2] is 151 for Ivysaur. Base attack plus the attack IV is the factor
     * outside the square root in CP, as in the Ivysaur case worked in NotificationListenTest: (151
     * + 10) * sqrt(155 * 169) * 0.5974^2 / 10 is about 929.98, floored to 929. A species added
     * here needs entries at the same index in Names, Defense and Stamina, and a count in EvNum, or
     * every later index shifts.
     */
    public int[] Attack = {
            0, 118, 151, 198, 116, 158, 223, 94, 126, 171, 55, 45, 167, 63, 46, 169,
            85, 117, 166, 103, 161, 112, 182, 110, 167, 112, 193, 126, 182, 86, 117, 180,
            105, 137, 204, 107, 178, 96, 169, 80, 156, 83, 161, 131, 153, 202, 121, 165,
            100, 179, 109, 167, 92, 150, 122, 191, 148, 207, 136, 227, 101, 130, 182, 195,
            232, 271, 137, 177, 234, 139, 172, 207, 97, 166, 132, 164, 211, 170, 207, 109,
            177, 165, 223, 124, 158, 218, 85, 139, 135, 190, 116, 186, 186, 223, 261, 85,
            89, 144, 181, 240, 109, 173, 107, 233, 90, 144, 224, 193, 108, 119, 174, 140,
            222, 60, 183, 181, 129, 187, 123, 175, 137, 210, 192, 218, 223, 198, 206, 238,
            198, 29, 237, 165, 91, 104, 205, 232, 246, 153, 155, 207, 148, 220, 221, 190,
            192, 253, 251, 119, 163, 263, 300, 210
    };

    /**
     * Base defense of each species, indexed like Names, with 0 at the placeholder; Ivysaur's
     * Defense[2] is 143. Defense plus its IV is multiplied by stamina plus its IV under the square
     * root of the CP formula, so the 929 example takes the root of (143 + 12) * (155 + 14) =
     * 26195, about 161.85. Nothing checks the array lengths, so this array must stay exactly as
     * long as Names.
     */
    public int[] Defense = {
            0, 111, 143, 189, 93, 126, 173, 121, 155, 207, 55, 80, 137, 50, 75, 130,
            73, 105, 154, 70, 139, 60, 133, 97, 153, 96, 151, 120, 175, 89, 120, 173,
            76, 111, 156, 108, 162, 109, 190, 41, 90, 73, 150, 112, 136, 167, 99, 146,
            100, 143, 78, 134, 78, 136, 95, 162, 82, 138, 93, 166, 82, 123, 184, 82,
            117, 167, 82, 125, 159, 61, 92, 135, 149, 209, 132, 164, 198, 127, 162, 98,
            180, 121, 169, 115, 83, 140, 121, 177, 90, 172, 134, 256, 67, 107, 149, 232,
            136, 193, 124, 181, 111, 173, 125, 149, 144, 186, 181, 197, 137, 141, 197, 127,
            171, 128, 169, 165, 103, 156, 110, 147, 112, 184, 205, 170, 151, 158, 154, 182,
            183, 85, 186, 174, 91, 114, 161, 182, 179, 136, 153, 201, 140, 186, 159, 169,
            236, 185, 181, 91, 135, 198, 182, 210
    };

    /**
     * Base stamina of each species, indexed like Names, with 0 at the placeholder; Ivysaur's
     * Stamina[2] is 155. Stamina enters twice: once under the CP square root together with
     * defense, and once alone in HP, which is stamina plus its IV, times the CPM, floored. With IV
     * 14 at level 20, HP is floor(169 * 0.5974) = floor(100.96) = 100, the HP of the reading that
     * NotificationListenTest traces.
     */
    public int[] Stamina = {
            0, 128, 155, 190, 118, 151, 186, 127, 153, 188, 128, 137, 155, 120, 128, 163,
            120, 160, 195, 102, 146, 120, 163, 111, 155, 111, 155, 137, 181, 146, 172, 207,
            130, 156, 191, 172, 216, 116, 177, 251, 295, 120, 181, 128, 155, 181, 111, 155,
            155, 172, 67, 111, 120, 163, 137, 190, 120, 163, 146, 207, 120, 163, 207, 93,
            120, 146, 172, 190, 207, 137, 163, 190, 120, 190, 120, 146, 190, 137, 163, 207,
            216, 93, 137, 141, 111, 155, 163, 207, 190, 233, 102, 137, 102, 128, 155, 111,
            155, 198, 102, 146, 120, 155, 155, 216, 137, 155, 137, 137, 207, 120, 163, 190,
            233, 487, 163, 233, 102, 146, 128, 190, 102, 155, 120, 172, 163, 163, 163, 163,
            181, 85, 216, 277, 134, 146, 277, 163, 163, 163, 111, 172, 102, 155, 190, 330,
            207, 207, 207, 121, 156, 209, 214, 225
    };
}
