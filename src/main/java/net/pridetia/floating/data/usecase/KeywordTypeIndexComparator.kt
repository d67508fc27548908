/*
 * Orders keyword entries by ascending typeIndex alone, so entries with the same index compare as
 * equal.
 */
package net.pridetia.floating.data.usecase

import net.pridetia.floating.domain.entity.KeywordEntity

class KeywordTypeIndexComparator : Comparator<KeywordEntity> {
    override fun compare(o1: KeywordEntity, o2: KeywordEntity): Int {
        return compareValues(o1.typeIndex, o2.typeIndex)
    }
}
