/*
 * Binds the generic DataRepository to ChecklistEntity for checklist use cases.
 */
package checklist4

import checklist3.ChecklistEntity
import usecase.DataRepository

interface CheckListUseCase : DataRepository<ChecklistEntity>
